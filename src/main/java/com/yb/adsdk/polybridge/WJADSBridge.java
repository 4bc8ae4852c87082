package com.yb.adsdk.polybridge;

import android.app.Application;

import com.yb.adsdk.polyutils.LogUtil;

/**
 * Bridge to the WJ ad SDK, which is not part of this build: it logs how the SDK is brought up
 * and with what, so the app's start-up runs through it.
 */
public class WJADSBridge {

    public static void attachBaseContext(Application application, boolean debug) {
        LogUtil.d("WJADSBridge", "attachBaseContext debug=" + debug);
    }

    public static void onCreate(Application application, Class<?> mainClass, String channel, String city, boolean baiduEnable,
                                boolean extraPackage, String extraPackageUrl, String dialogContent, long firstRun, long wjSetTrueTime) {
        LogUtil.d("WJADSBridge", "onCreate main=" + mainClass.getName() + " channel=" + channel + " city=" + city
                + " baidu=" + baiduEnable + " extra=" + extraPackage + " firstRun=" + firstRun);
    }

    public static void WJADSetReYunCallback() {
        LogUtil.d("WJADSBridge", "ReYun callback set");
    }

    public static void onTerminate() {
        LogUtil.d("WJADSBridge", "terminate");
    }
}
