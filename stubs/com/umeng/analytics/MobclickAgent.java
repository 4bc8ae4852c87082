// Stand-in for the UMeng analytics agent (a vendor service no registry serves): errors and events are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reportError", error);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError " + error);
    }

    public static void onEvent(Context context, String event, String value) {
        Log.d(TAG, "onEvent " + event + "=" + value);
    }
}
