/*
 * Every method is static, and most simply forward load, show, close and ready calls to the single
 * PolyManager. Only showInterImage, showInterVideo and showExRewardVideo are gated. Each asks
 * passCoolDown with the matching readiness, and a ready ad restarts the cool-down before the show
 * is made. showRewardVideo and showSplash skip the gate and never touch lastFullScreenShow.
 * stopBanner and stopExBanner cancel every pending banner reload, not only their own kind.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * What the bridge shows goes through here to PolyManager. Full-screen interstitial shows keep a
 * cool-down of Settings.COOL_DOWN seconds between them; resetCoolDown ends it.
 */
public class ExShowManager {
    /**
     * Wall-clock time of the last gated show of a ready ad; 0 means none yet, or reset.
     */
    private static long lastFullScreenShow;

    private static PolyManager poly() {
        return PolyManager.Instance();
    }

    /** True when the cool-down allows a full-screen show; a show of a ready ad starts a new one. */
    static boolean passCoolDown(boolean ready) {
        long now = System.currentTimeMillis();
        // Example: with COOL_DOWN 30 and a show at t=100000 ms, a call at 129999 is blocked
        // (difference 29999 < 30000) and one at 130000 passes.
        if (lastFullScreenShow != 0 && now - lastFullScreenShow < SettingManager.instance().getSettings().COOL_DOWN * 1000L) {
            LogUtil.d("ExShowManager", "in cool-down");
            return false;
        }
        // An ad that is not ready still passes but leaves the clock alone, so a try with nothing
        // to show starts no cool-down.
        if (ready) {
            lastFullScreenShow = now;
        }
        return true;
    }

    public static void resetCoolDown() {
        lastFullScreenShow = 0;
    }

    public static void loadBanner() {
        poly().loadBanner();
    }

    public static void loadBanner(FrameLayout.LayoutParams params) {
        poly().loadBanner(params);
    }

    public static void loadExBanner() {
        poly().loadExBanner();
    }

    public static void loadExBanner(FrameLayout.LayoutParams params) {
        poly().loadExBanner(params);
    }

    public static void loadBannerNativeAd() {
        poly().loadBannerNativeAd();
    }

    public static void loadDrawNativeAd() {
        poly().loadDrawNativeAd();
    }

    public static void loadInterImage() {
        poly().loadInterImage();
    }

    public static void loadInterVideo() {
        poly().loadInterVideo();
    }

    public static void loadNativeAd() {
        poly().loadNativeAd();
    }

    public static void loadNativeAd(int widthDp, int heightDp) {
        poly().loadNativeAd(widthDp, heightDp);
    }

    public static void loadRewardVideo() {
        poly().loadRewardVideo();
    }

    public static void loadSplash() {
        poly().loadSplash();
    }

    public static void showBanner() {
        poly().showBanner();
    }

    public static void showExBanner() {
        poly().showExBanner();
    }

    public static void showBannerNativeAd() {
        poly().showBannerNativeAd();
    }

    public static void showDrawNativeAd() {
        poly().showDrawNativeAd();
    }

    public static void showInterImage() {
        if (passCoolDown(poly().isInterImageReady())) {
            poly().showInterImage();
        }
    }

    public static void showInterVideo() {
        if (passCoolDown(poly().isInterVideoReady())) {
            poly().showInterVideo();
        }
    }

    public static void showNativeAd() {
        poly().showNativeAd();
    }

    /** A reward video the user did not ask for: shown as an interstitial, under the cool-down. */
    public static void showExRewardVideo() {
        if (passCoolDown(poly().isRewardVideoReady())) {
            poly().showRewardVideo();
        }
    }

    public static void showRewardVideo() {
        poly().showRewardVideo();
    }

    public static void showSplash() {
        poly().showSplash();
    }

    public static void closeBanner() {
        poly().closeBanner();
    }

    public static void closeExBanner() {
        poly().closeExBanner();
    }

    /** Stops the timed reloads of the banner and closes it. */
    public static void stopBanner() {
        // Clears the timers of all agents, the ex banner's included.
        AdTimerManager.cancelAll();
        poly().closeBanner();
    }

    public static void stopExBanner() {
        AdTimerManager.cancelAll();
        poly().closeExBanner();
    }

    /**
     * The delay is in seconds, as AdTimerManager takes it.
     */
    public static void delayLoadBanner(AdAgent adAgent, int delay) {
        AdTimerManager.delayLoadBanner(adAgent, delay);
    }

    public static void openSplashActivity(Activity activity, boolean hotStart) {
        LogUtil.d("ExShowManager", "open splash, hot start " + hotStart);
        Intent intent = new Intent(activity, SplashActivity.class);
        // RemoteConfig.SK is filled by InitManager.initData from the config asset; hotStart is
        // only logged.
        intent.putExtra("splashKey", RemoteConfig.SK);
        activity.startActivity(intent);
        // Zero animations, so the splash appears without a transition; the call follows
        // startActivity as the platform requires.
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isBannerNativeReady() {
        return poly().isBannerNativeAdIsReady();
    }

    public static boolean isDrawNativeReady() {
        return poly().isDrawNativeAdIsReady();
    }

    public static boolean isInterImageReady() {
        return poly().isInterImageReady();
    }

    public static boolean isInterVideoReady() {
        return poly().isInterVideoReady();
    }

    public static boolean isNativeReady() {
        return poly().isNativeAdIsReady();
    }

    public static boolean isRewardVideoReady() {
        return poly().isRewardVideoReady();
    }

    public static boolean isSplashReady() {
        return poly().isSplashReady();
    }

    /**
     * SplashActivity finishes at once when this is 0.
     */
    public static int getSplashAdAgetCount() {
        return poly().getSplashAdAgetCount();
    }
}
