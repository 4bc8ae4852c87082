// Stand-in for the UMeng analytics SDK's UMConfigure (a vendor service no registry serves):
// it logs what it is given, so the app's calls run.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelName) {
        log("preInit " + key + " " + channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        log("init " + key + " " + channelName + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
