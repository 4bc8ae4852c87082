package com.yb.adsdk.polyutils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log and toast switches. Debug logs and toasts appear only when enabled; errors are
 * always logged, and exShowToast always shows.
 */
public class LogUtil {
    private static final String TAG = "YBSDK";
    private static boolean logEnable = false;
    private static boolean toastEnable = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static void setToastEnable(boolean enable) {
        toastEnable = enable;
    }

    public static boolean isToastEnable() {
        return toastEnable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void showToast(Context context, String msg) {
        if (toastEnable && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shown whatever the toast switch says: used for errors the user must see. */
    public static void exShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
