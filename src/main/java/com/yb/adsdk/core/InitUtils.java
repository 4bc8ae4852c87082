package com.yb.adsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.Action;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * The start-up steps: privacy consent when needed, the end of permissions, the ad props for the
 * RemoteConfig keys, then the splash for a result, after which the main class opens.
 */
public class InitUtils {
    public static final int SPLASH_REQUEST = 100;
    private static final String PREFS = "yb_privacy";
    private static boolean adPropsReady;
    private static boolean poolsReady;
    private static boolean splashPoolReady;

    /** Once the user agrees to the privacy policy, the full init that the first run skipped runs. */
    public static Action<Boolean> genInitListener(Application application) {
        return agreed -> {
            if (agreed) {
                normalInit(application);
            }
        };
    }

    /** The full init of later runs: analytics and the ad manager. */
    public static void normalInit(Application application) {
        UMConfigure.init(application, InitManager.um_app_key, InitManager.um_app_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        SDKBridge.initPolySDK(application, InitManager.um_app_key, InitManager.um_app_channel);
    }

    public static void start(Activity activity) {
        boolean agreed = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false);
        if (!SDKBridge.isNeedShowPrivacyPolicy() || agreed) {
            // Consent from an earlier run (or none needed): the full init that a first run skips follows it now.
            if (InitManager.isFirstBlood()) {
                consented();
            }
            afterPrivacy(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策：" + InitManager.USER_AGREEMENT_URL)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
                    consented();
                    afterPrivacy(activity);
                })
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }

    private static void consented() {
        if (InitManager.initListener != null) {
            InitManager.initListener.invoke(true);
        }
    }

    /** The app asks for no dangerous permission, so the permission step ends at once. */
    private static void afterPrivacy(Activity activity) {
        InitManager.permissions_end = true;
        initAdProps();
        initSplashPool(activity);
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("splashKey", RemoteConfig.SK);
        activity.startActivityForResult(intent, SPLASH_REQUEST);
        activity.overridePendingTransition(0, 0);
    }

    public static void onActivityResult(Activity activity, Class<?> mainClass) {
        LogUtil.d("open main class " + mainClass.getName());
        activity.startActivity(new Intent(activity, mainClass));
        activity.finish();
    }

    /** Makes this activity the ad host and builds the pools the first time. */
    public static void needActivityInit(Activity activity) {
        SDKBridge.setActivity(activity);
        SDKBridge.setUnitPlayerActivity(activity);
        if (!poolsReady) {
            poolsReady = true;
            initAdProps();
            SDKBridge.initWaterFall(activity);
        }
        initSplashPool(activity);
    }

    /** The splash pool, built once: by the launch flow, or else by the ad host. */
    private static void initSplashPool(Activity activity) {
        if (!splashPoolReady) {
            splashPoolReady = true;
            SDKBridge.initSplashWaterFall(activity);
        }
    }

    /** The units for the RemoteConfig keys, made once. */
    private static void initAdProps() {
        if (!adPropsReady) {
            adPropsReady = true;
            SDKBridge.initPolyAdProp(InitManager.NETWORK);
        }
    }
}
