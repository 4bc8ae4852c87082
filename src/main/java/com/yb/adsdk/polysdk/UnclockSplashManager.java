package com.yb.adsdk.polysdk;

import android.app.Activity;

import com.yb.adsdk.polyutils.LogUtil;

/**
 * Shows the splash again when the app comes back from the background, except when it went there
 * for a payment (IsPay), which is a round trip of its own: the next onStart ends it either way.
 */
public class UnclockSplashManager {
    private static boolean wentToBackground;
    private static boolean paying;

    public static void IsPay() {
        paying = true;
    }

    public static void onStop(boolean appIsBackground) {
        wentToBackground = appIsBackground;
    }

    public static void onStart(Activity activity) {
        boolean payTrip = paying;
        paying = false;
        if (!wentToBackground) {
            return;
        }
        wentToBackground = false;
        if (payTrip) {
            LogUtil.d("UnclockSplashManager", "back from pay, no splash");
            return;
        }
        ExShowManager.openSplashActivity(activity, true);
    }
}
