package com.yb.adsdk.topon;

import com.anythink.core.api.ATAdInfo;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polyutils.EnumUtil;

/**
 * Names the ad platform of a mediation network firm id, as the analytics report it, and copies the
 * rest of what they report of an ad into its unit.
 */
public class ToponEnum {
    static final int FIRM_QQ = 8;
    static final int FIRM_BYTEDANCE = 15;
    static final int FIRM_IQIYI = 100905;

    public static String GetReYunNetWorkEnum(int networkFirmId) {
        switch (networkFirmId) {
            case FIRM_QQ:
                return EnumUtil.NetWork.qq.name();
            case FIRM_BYTEDANCE:
                return EnumUtil.NetWork.bytedance.name();
            case FIRM_IQIYI:
                return "iqiyi";
            default:
                return EnumUtil.NetWork.topon.name();
        }
    }

    /** The ad's platform, source, placement and show id; the eCPM is the caller's to record. */
    static void copyAdInfo(AdUnitProp unit, ATAdInfo atAdInfo) {
        unit.adPlatform = GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
        unit.adsourceId = atAdInfo.getAdsourceId();
        // For network firm id 100905 the placement id comes from the ext info key "network_unit_id".
        if (atAdInfo.getNetworkFirmId() == FIRM_IQIYI) {
            unit.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
        } else {
            unit.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
        }
        unit.toponShowId = atAdInfo.getShowId();
    }
}
