package com.yb.adsdk.polybridge;

import android.app.Activity;
import android.net.Uri;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

import java.io.IOException;

/** Fetches a waterfall (the ad units as JSON) from the settings server and builds the pool from it. */
public class WaterFall {

    public static void downloadWaterFallFile(Activity activity, String nameId, String fileName) {
        String url = Uri.parse(InitManager.SETTING_URL).buildUpon().appendPath("waterfall")
                .appendPath(nameId).appendPath(fileName).build().toString();
        new Thread(() -> {
            try {
                String json = SettingManager.fetch(url);
                activity.runOnUiThread(() -> SDKBridge.initWaterFall(json, activity));
            } catch (IOException e) {
                LogUtil.e("waterfall download failed: " + url, e);
            }
        }, "yb-waterfall").start();
    }

    /** Loads the full-screen ads ahead of their first show. */
    public static void preloadAd(Activity activity) {
        SDKBridge.setActivity(activity);
        ExShowManager.loadRewardVideo();
        ExShowManager.loadInterVideo();
        ExShowManager.loadInterImage();
    }
}
