package com.yb.adsdk.core;

/**
 * The settings that the settings server sends for the main package and AB value. Field names are
 * the JSON keys; until settings arrive the defaults show every ad.
 */
public class Settings {

    public enum AntiAddictLv {
        none, low, high
    }

    public boolean isShowAd = true;
    public boolean isShowBanner = true;
    public boolean isShowNative = true;
    public boolean isShowInterImage = true;
    public boolean isShowInterVideo = true;
    public boolean isShowRewardVideo = true;
    /** Seconds before the guidance button is removed; 0 or less keeps it. */
    public int GUIDANCE_DESTROY_TIME;
    public String X1ID = "";
    public int COUNT_DOWN = 5;
    /** Seconds between two interstitial shows. */
    public int COOL_DOWN = 30;
    public long WJ_SET_TRUE_TIME;
    /** Milliseconds the first WJ start waits. */
    public int WJ_ENABLE_TIME;
    /** "&"-separated phone brands. */
    public String PHONE_LIST = "";
    public boolean BAIDU_ENABLE;
    public boolean wjEnable;
    public boolean EXTRA_PACKAGE;
    public String EXTRA_PACKAGE_URL = "";
    public String DIALOG_CONTENT = "";
    public boolean USE_MIME_CITY;
    public boolean PAUSE_SWITCH;
    /** "InterVideo|RewardVideo|InterImage|Splash" shares of shows that go to topon first. */
    public String AD_SHOW_TOPON = "";
    public String AD_SHOW_NETWORK = "";
    public String ANTI_ADDICT_LV = "none";

    public AntiAddictLv getAntiAddictLv() {
        return AntiAddictLv.valueOf(ANTI_ADDICT_LV);
    }
}
