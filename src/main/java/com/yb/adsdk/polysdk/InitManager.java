/*
 * Every member is static, so the process holds one copy of the configuration and user state. init
 * must run first: it opens the prefs file and restores the persisted GB values and wj_first_run.
 * Until it has run, every prefs-backed getter or setter throws a NullPointerException. initData
 * then overwrites the config fields from the asset's JSON, using each field's current value as the
 * fallback, so defaults and earlier values survive missing keys. Writes use apply, which persists
 * in the background.
 */
package com.yb.adsdk.polysdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yb.adsdk.polyutils.Action;
import com.yb.adsdk.polyutils.FileUtils;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * The SDK's configuration, loaded from the app's config asset, and the user's state, persisted in
 * SharedPreferences so that it survives a restart.
 */
public class InitManager {
    /**
     * The private SharedPreferences file that holds every value persisted here.
     */
    private static final String PREFS = "yb_init";
    private static SharedPreferences prefs;

    public static Action<Boolean> initListener;

    // Configuration from the config asset; the keys are these names.
    public static String um_app_key = "";
    public static String um_app_channel = "";
    public static String NETWORK = "";
    public static String FIRST_SPLASH_NET_WORK = "";
    public static boolean HAS_FIRST_SPLASH_AD;
    public static boolean HAS_SPLASH_AD;
    public static boolean CUSTOM_DEEP_ACTIVE;
    public static String BLEND_AD_SETTING = "";
    public static String USER_AGREEMENT_URL = "";
    /**
     * Used when the asset has no AGREEMENT_BTN_PIXEL.
     */
    public static int AGREEMENT_BTN_PIXEL = 120;
    /**
     * Starts true; only an explicit false in the asset turns it off.
     */
    public static boolean isLocalAB = true;
    public static String GB_PLAN_ID = "";
    /** The main app's package; the settings are requested for it. */
    public static String packageName = "";
    public static boolean AQY_ENABLE;
    public static boolean SAFE_CITY;
    /** Base URLs of the settings server and of the H5 cashier. */
    public static String SETTING_URL = "";
    public static String PAY_URL = "";
    public static String CUSTOMER_SERVICE_URL = "";
    /** The goods that the pay dialog offers. */
    public static String GOODS_ID = "";
    public static String GOODS_NAME = "";
    /**
     * Kept as text; a JSON number is read through getAsString.
     */
    public static String GOODS_PRICE = "0";

    /**
     * The GB values are restored by init and stored by saveGBDeviceID; assigning them alone does
     * not persist them.
     */
    public static String GB_DEVICE_ID = "";
    public static long GB_AD_USER_API_LAST_TIME;
    public static String GB_APP_ID = "";
    public static String IMEI = "";
    public static String OAID = "";

    /**
     * When true, AdAgent closes the pause activity through SDKBridge on each ad close.
     */
    public static boolean pauseSwitch;
    public static boolean permissions_end;
    public static boolean wutongAttached;
    /**
     * Milliseconds since the epoch; 0 until saveWjFirstRun runs.
     */
    public static long wj_first_run;

    /** Runs in Application.attachBaseContext, where the application context is not yet set. */
    public static void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        wj_first_run = prefs.getLong("wj_first_run", 0);
        // The field's current value is the default, so a fresh install keeps the values from the
        // declarations.
        GB_DEVICE_ID = prefs.getString("GB_DEVICE_ID", GB_DEVICE_ID);
        GB_AD_USER_API_LAST_TIME = prefs.getLong("GB_AD_USER_API_LAST_TIME", GB_AD_USER_API_LAST_TIME);
        GB_APP_ID = prefs.getString("GB_APP_ID", GB_APP_ID);
    }

    /** Loads the config asset into these fields and RemoteConfig; a missing key keeps its default. */
    public static void initData(Application application, String assetName) {
        String json = FileUtils.loadFileFromAssets(application, assetName);
        // A missing asset leaves every field at its prior value; the failure is only logged.
        if (json == null) {
            LogUtil.e("config asset missing: " + assetName);
            return;
        }
        // Malformed JSON makes Gson throw here, before any field changes.
        JsonObject config = new Gson().fromJson(json, JsonObject.class);
        um_app_key = string(config, "um_app_key", um_app_key);
        um_app_channel = string(config, "um_app_channel", um_app_channel);
        NETWORK = string(config, "NETWORK", NETWORK);
        FIRST_SPLASH_NET_WORK = string(config, "FIRST_SPLASH_NET_WORK", FIRST_SPLASH_NET_WORK);
        HAS_FIRST_SPLASH_AD = bool(config, "HAS_FIRST_SPLASH_AD", HAS_FIRST_SPLASH_AD);
        HAS_SPLASH_AD = bool(config, "HAS_SPLASH_AD", HAS_SPLASH_AD);
        CUSTOM_DEEP_ACTIVE = bool(config, "CUSTOM_DEEP_ACTIVE", CUSTOM_DEEP_ACTIVE);
        BLEND_AD_SETTING = string(config, "BLEND_AD_SETTING", BLEND_AD_SETTING);
        USER_AGREEMENT_URL = string(config, "USER_AGREEMENT_URL", USER_AGREEMENT_URL);
        // Read directly because neither helper handles ints; a null or non-numeric value throws
        // here, whereas string falls back on null.
        AGREEMENT_BTN_PIXEL = config.has("AGREEMENT_BTN_PIXEL") ? config.get("AGREEMENT_BTN_PIXEL").getAsInt() : AGREEMENT_BTN_PIXEL;
        isLocalAB = bool(config, "isLocalAB", isLocalAB);
        GB_PLAN_ID = string(config, "GB_PLAN_ID", GB_PLAN_ID);
        packageName = string(config, "packageName", packageName);
        AQY_ENABLE = bool(config, "AQY_ENABLE", AQY_ENABLE);
        SAFE_CITY = bool(config, "SAFE_CITY", SAFE_CITY);
        SETTING_URL = string(config, "SETTING_URL", SETTING_URL);
        PAY_URL = string(config, "PAY_URL", PAY_URL);
        CUSTOMER_SERVICE_URL = string(config, "CUSTOMER_SERVICE_URL", CUSTOMER_SERVICE_URL);
        GOODS_ID = string(config, "GOODS_ID", GOODS_ID);
        GOODS_NAME = string(config, "GOODS_NAME", GOODS_NAME);
        GOODS_PRICE = string(config, "GOODS_PRICE", GOODS_PRICE);
        // RemoteConfig's ad keys come from the same asset, each with its own current value as the
        // fallback.
        RemoteConfig.NAK = string(config, "NAK", RemoteConfig.NAK);
        RemoteConfig.IVK = string(config, "IVK", RemoteConfig.IVK);
        RemoteConfig.RVK = string(config, "RVK", RemoteConfig.RVK);
        RemoteConfig.BK = string(config, "BK", RemoteConfig.BK);
        RemoteConfig.BSK = string(config, "BSK", RemoteConfig.BSK);
        RemoteConfig.SK = string(config, "SK", RemoteConfig.SK);
        RemoteConfig.NK = string(config, "NK", RemoteConfig.NK);
        RemoteConfig.IMK = string(config, "IMK", RemoteConfig.IMK);
        RemoteConfig.DNK = string(config, "DNK", RemoteConfig.DNK);
        RemoteConfig.BNK = string(config, "BNK", RemoteConfig.BNK);
        RemoteConfig.Xiaomi_AppKey = string(config, "Xiaomi_AppKey", RemoteConfig.Xiaomi_AppKey);
    }

    /** A JSON array or object (BLEND_AD_SETTING) is kept as its JSON text. */
    private static String string(JsonObject config, String key, String fallback) {
        JsonElement value = config.get(key);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        // Example: {"a":1} stays as the text {"a":1}, while the number 5 becomes "5".
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean bool(JsonObject config, String key, boolean fallback) {
        // A number such as 1 reads as false, because Gson parses primitives that are not booleans
        // as text; an explicit null throws.
        return config.has(key) ? config.get(key).getAsBoolean() : fallback;
    }

    /** True from the first start until lostFirstBlood, across restarts. */
    public static boolean isFirstBlood() {
        // A missing key reads as true, so a fresh install or cleared data counts as the first run.
        return prefs.getBoolean("first_blood", true);
    }

    public static void lostFirstBlood() {
        prefs.edit().putBoolean("first_blood", false).apply();
    }

    public static boolean isDeepUser() {
        // Both read false until their key is written; no method in this class writes deep_user or
        // vip_user.
        return prefs.getBoolean("deep_user", false);
    }

    public static boolean isVIPUser() {
        return prefs.getBoolean("vip_user", false);
    }

    public static boolean isMainAppDownLoad() {
        return prefs.getBoolean("main_app_download", false);
    }

    public static void saveMainAppDownLoad() {
        prefs.edit().putBoolean("main_app_download", true).apply();
    }

    public static boolean noviceGuidanceIsForeverClose() {
        return prefs.getBoolean("novice_guidance_closed", false);
    }

    public static void closeNoviceGuidanceForever() {
        prefs.edit().putBoolean("novice_guidance_closed", true).apply();
    }

    /** Persists the GB values that the caller set just before. */
    public static void saveGBDeviceID() {
        // One editor writes all three values in a single apply, so they are stored together.
        prefs.edit().putString("GB_DEVICE_ID", GB_DEVICE_ID)
                .putLong("GB_AD_USER_API_LAST_TIME", GB_AD_USER_API_LAST_TIME)
                .putString("GB_APP_ID", GB_APP_ID).apply();
    }

    /** The last settings that came from the settings server, or null. */
    public static String savedSettings() {
        return prefs.getString("settings", null);
    }

    public static void saveSettings(String json) {
        prefs.edit().putString("settings", json).apply();
    }

    /** Records the time of the first WJ run. */
    public static void saveWjFirstRun() {
        // Each call replaces the stored time with the current time; nothing here checks whether
        // one is already saved.
        wj_first_run = System.currentTimeMillis();
        prefs.edit().putLong("wj_first_run", wj_first_run).apply();
    }
}
