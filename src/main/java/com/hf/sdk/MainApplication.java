/*
 * Application entry that installs multidex and then, in the main process only, sets up the ad and
 * analytics SDKs. It picks a full setup or a lighter one depending on
 * SDKBridge.isMainAppDownloaded. Other processes get a WebView data directory of their own.
 * Low-memory and terminate events are forwarded to the bridges.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.ProcessUtil;
import com.yb.core.AppMonitor;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MainApplication extends MultiDexApplication   {

    private static List<Activity> list = new ArrayList();


    public static boolean isInit=false;

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // SDKBridge receives the base context before MultiDex.install runs.
        SDKBridge.attachBaseContext(MainApplication.this,"base",false);
        MultiDex.install(this);
    }

    private static int activityCount = 0;
    private static boolean isBackGround = false;
    /**
     * Assigns the init listener, then starts the SDK manager. On a first launch only
     * UMConfigure.preInit runs, and only when deep activation is off or the user counts as deep.
     * Later launches run InitUtils.normalInit instead.
     */
    private void init() {


        Log.i("MainApplication","<------------------------初始化------------------------->");
        RemoteConfig.DEBUG_MODE = false;

        InitManager.initListener = InitUtils.genInitListener(this);

        //>>非必要参数配置
        if (InitManager.HAS_FIRST_SPLASH_AD && InitManager.HAS_SPLASH_AD) {
            // The first splash network must match one of two EnumUtil.NetWork names. Otherwise a
            // warning toast is shown, but initialisation continues.
            if (!InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name()) && !InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.qq.name())) {
                LogUtil.exShowToast(this, "首次开屏广告平台配置错误");
            }
        }

        SDKBridge.initSDKManager(this);
        if (InitManager.isFirstBlood()) {
            if (!InitManager.CUSTOM_DEEP_ACTIVE || InitManager.isDeepUser()) {
                UMConfigure.preInit(this, InitManager.um_app_key, InitManager.um_app_channel);
            }
        } else {
            InitUtils.normalInit(this);
        }


        Log.i("MainApplication", "<----------------------初始化完成----------------------->");

        // The extra platform is initialised only when the configured network equals its enum name.
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.xiaomi.name())) {
            SDKBridge.initxiaomiPlatform(RemoteConfig.NAK,RemoteConfig.Xiaomi_AppKey);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = ProcessUtil.getCurrentProcessName(this);

        // From API 28 on, processes may not share one WebView data directory, so each non-main
        // process adds a suffix of its own name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                !getPackageName().equals(processName)) {
            //解决crash :Using WebView from more than one process at once with the same data directory is not supported
            WebView.setDataDirectorySuffix(processName);
        }

        // All SDK setup below runs in the main process only.
        if (getPackageName().equals(processName)) {

            if (!SDKBridge.isMainAppDownloaded(this)){
                this.init();

                SDKBridge.wjOnCreate(this, UnityPlayerActivity.class, InitManager.um_app_channel);

                WJADSBridge.WJADSetReYunCallback();
                AppMonitor.get().initialize(this);
            }else {
                SDKBridge.wjJuzhenOnCreate(MainApplication.this,StartActivity.class, InitManager.um_app_channel);
                SDKBridge.wjJuzhenUMengInit(this);
            }

            SDKBridge.WutongOncreate(this);

        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKBridge.WutongLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        WJADSBridge.onTerminate();
    }
}
