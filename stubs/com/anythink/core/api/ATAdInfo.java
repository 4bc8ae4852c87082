// Stand-in for the AnyThink mediation SDK (not on any registry): the facts about one ad. Every value derives from
// the placement id and the number of the request that filled it.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {

    /** The firm id every stand-in ad reports; its network unit id is in the ext info map. */
    public static final int NETWORK_FIRM_ID = 100905;

    private final String placementId;
    private final int requestNumber;

    public ATAdInfo(String placementId, int requestNumber) {
        this.placementId = placementId;
        this.requestNumber = requestNumber;
    }

    private int hash() {
        return placementId == null ? 0 : placementId.hashCode() & 0x7fffffff;
    }

    public int getNetworkFirmId() {
        return NETWORK_FIRM_ID;
    }

    public String getAdsourceId() {
        return String.valueOf(hash() % 1000000);
    }

    /** Between 0.01 and 100.00, from the placement id's hash. */
    public double getEcpm() {
        return (hash() % 10000 + 1) / 100.0;
    }

    public String getNetworkPlacementId() {
        return placementId + "_unit";
    }

    public Map<String, Object> getExtInfoMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("network_unit_id", getNetworkPlacementId());
        return map;
    }

    public String getShowId() {
        return placementId + "_" + requestNumber;
    }

    @Override
    public String toString() {
        return "{placementId=" + placementId + ", networkFirmId=" + getNetworkFirmId()
                + ", adsourceId=" + getAdsourceId() + ", ecpm=" + getEcpm()
                + ", networkPlacementId=" + getNetworkPlacementId() + ", showId=" + getShowId() + "}";
    }
}
