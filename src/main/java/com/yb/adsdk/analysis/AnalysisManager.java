/*
 * Static pass-through from the game to the analytics SDKs: Umeng for init and events, Reyun
 * tracking, and AppLog for the user id. customEvent and trackGame make the same Umeng event call.
 * retention sends a "retention" event whose value is the string form of
 * InitManager.isFirstBlood(). initGB, initUM and initUMPush only write to the log.
 */
package com.yb.adsdk.analysis;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.push.UMPushConfig;

/** Sends the game's events and the analytics set-up on to the analytics SDKs. */
public class AnalysisManager {
    /**
     * Stored by setPushConfig and read only to be logged by initUMPush.
     */
    private static UMPushConfig pushConfig;

    public static void init(Application application, String channel, String um_xbase, String um_xchannel) {
        // um_xbase and um_xchannel only go to the log; Umeng receives the stored app key and the
        // channel passed in.
        UMConfigure.init(application, InitManager.um_app_key, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        LogUtil.d("AnalysisManager", "init " + channel + " " + um_xbase + " " + um_xchannel);
    }

    public static void initGB() {
        LogUtil.d("AnalysisManager", "initGB " + InitManager.GB_APP_ID);
    }

    public static void initReyun(Application application, String key) {
        // Reyun gets the stored app channel, not one passed by the caller.
        Tracking.initWithKeyAndChannelId(application, key, InitManager.um_app_channel);
    }

    public static void initTT(String userName) {
        AppLog.setUserUniqueID(userName);
    }

    public static void initUM(String userName, String password) {
        LogUtil.d("AnalysisManager", "initUM " + userName);
    }

    public static void initUMPush() {
        LogUtil.d("AnalysisManager", "initUMPush " + pushConfig);
    }

    public static void setPushConfig(UMPushConfig config) {
        pushConfig = config;
    }

    public static void customEvent(String event, String value) {
        // The context comes from SDKBridge, not from the caller.
        MobclickAgent.onEvent(SDKBridge.getContext(), event, value);
    }

    public static void trackGame(String event, String value) {
        MobclickAgent.onEvent(SDKBridge.getContext(), event, value);
    }

    public static void retention() {
        MobclickAgent.onEvent(SDKBridge.getContext(), "retention", String.valueOf(InitManager.isFirstBlood()));
    }
}
