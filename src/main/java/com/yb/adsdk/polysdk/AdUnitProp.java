package com.yb.adsdk.polysdk;

import android.util.Log;

import com.yb.adsdk.polyutils.EnumUtil;

/**
 * One configured ad unit. Field names are the JSON keys of BLEND_AD_SETTING; the fields after
 * adScene describe the ad last shown and are filled at run time.
 */
public class AdUnitProp {
    public int index;
    public float ECPM;
    public EnumUtil.NetWork netWork;
    public String appId;
    public String adKey;
    public EnumUtil.AdType adType;
    public EnumUtil.AdType adScene;

    public String adPlatform;
    public String adsourceId;
    public double adECPM;
    public String adNetWorkPlacementId;
    public String toponShowId;

    public AdUnitProp() {
    }

    public AdUnitProp(int index, float ECPM, EnumUtil.NetWork netWork, String appId, String adKey,
                      EnumUtil.AdType adType, EnumUtil.AdType adScene) {
        this.index = index;
        this.ECPM = ECPM;
        this.netWork = netWork;
        this.appId = appId;
        this.adKey = adKey;
        this.adType = adType;
        this.adScene = adScene;
    }

    public String dump() {
        return "index=" + index + " ECPM=" + ECPM + " netWork=" + netWork + " appId=" + appId
                + " adKey=" + adKey + " adType=" + adType + " adScene=" + adScene;
    }

    public void dump(String tag) {
        Log.d(tag, dump());
    }
}
