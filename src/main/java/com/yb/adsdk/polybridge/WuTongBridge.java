package com.yb.adsdk.polybridge;

import android.app.Application;

import com.yb.adsdk.polyutils.LogUtil;

/**
 * Bridge to the WuTong SDK, which is not part of this build: it logs the attach and create
 * steps, which must come in that order.
 */
public class WuTongBridge {
    private static boolean attached;

    public static void attachBaseContext(Application application, String x1id, String umKey, String channel, boolean debug) {
        attached = true;
        LogUtil.d("WuTongBridge", "attach x1id=" + x1id + " channel=" + channel);
    }

    public static void onApplicationCreate(Application application) {
        LogUtil.d("WuTongBridge", "create, attached=" + attached);
    }

    public static void onApplicationLowMemory(Application application) {
        LogUtil.d("WuTongBridge", "low memory");
    }
}
