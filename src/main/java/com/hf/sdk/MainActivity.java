/*
 * Test screen that loads, shows and closes ad formats through static SDKBridge calls, one per
 * button id in onClick. onCreate registers this activity with the bridge and sets InitManager
 * device fields. The lifecycle callbacks forward pause and resume to AdTimerManager, and start and
 * stop to UnclockSplashManager. The back key goes through a game-center class found by reflection,
 * whose exit callback finishes the activity. Two fields keep the last inserted feed views, so a
 * second load replaces an earlier view rather than stacking it.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polysdk.UnclockSplashManager;
import com.yb.adsdk.polyutils.BaiduZixunRenderType;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.core.AppMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ybad.DeviceJudge;

public class MainActivity extends Activity  {

    private boolean exitPending = false;
    private int requestTimeoutMs = 10000;


    private long lastTimestamp = 0;


    /**
     * Installs a new reward listener before each reward-video show. Only the rewarded callback
     * acts: it logs and toasts, whatever its boolean argument is.
     */
    private void registerRewardListener(){
        SDKBridge.setRewardAdListener(new ChannelSDKListener() {
            @Override
            public void onChannelShowSplashFinished() {

            }

            @Override
            public void onChannelRequestVideoSuccess() {

            }

            @Override
            public void onChannelRequestVideoFailure(String resourceId,String errorMsg) {

            }



            @Override
            public void onChannelRewarded(boolean yes) {
                LogUtil.d("成功领取奖励");
                LogUtil.showToast(MainActivity.this,"成功领取奖励");

            }

            @Override
            public void onAdClose() {

            }
        });
    }



    /**
     * Dispatches on the clicked view's id, and ids not listed do nothing. Loading and showing a
     * format are separate cases, so one button requests an ad and another displays it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362369:
                SDKBridge.loadInterVideo();
                break;
            case 2131362371:
                SDKBridge.loadRewardVideo();

                break;
            case 2131362370:
                SDKBridge.loadNative(Gravity.CENTER);
                break;
            case 2131362366:
                SDKBridge.loadBanner();
                break;
            case 2131362368:
                SDKBridge.loadInterImage();
                break;
            case 2131362381:


                // Starts the splash activity with the splash key from RemoteConfig. Its result
                // comes back under InitUtils.SPLASH_REQUEST, and the zero animations remove the
                // transition.
                Intent secondIntent = new Intent(MainActivity.this, SplashActivity.class);

                secondIntent.putExtra("splashKey", RemoteConfig.SK);

                startActivityForResult(secondIntent,InitUtils.SPLASH_REQUEST);

                overridePendingTransition(0, 0);
                break;
            case 2131362372:
                // The previous view is first detached from its parent, so repeated taps keep at
                // most one self-render view in the content.
                if (selfRenderAdView != null){
                    ((ViewGroup)selfRenderAdView.getParent()).removeView(selfRenderAdView);
                }
                selfRenderAdView = SDKBridge.LoadBaiduZixunView(this,BaiduZixunRenderType.SelfRender);
                addContentView(selfRenderAdView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));

                break;
            case 2131362362:
                // Same replacement pattern as the self-render case, applied to the
                // template-rendered view.
                if (templateAdView != null){
                    ((ViewGroup)templateAdView.getParent()).removeView(templateAdView);
                }
                templateAdView = SDKBridge.LoadBaiduZixunView(this,BaiduZixunRenderType.TemplateRender);
                addContentView(templateAdView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                break;
            case 2131362367:
                SDKBridge.loadDrawNative();

                break;

            case 2131362380:
                // The listener is registered right before the show, so the reward toast is tied to
                // this show.
                registerRewardListener();
                SDKBridge.showRewardVideo();
                break;
            case 2131362379:
                SDKBridge.showNative();
                break;

            case 2131362374:
                // Show and close act on both the regular and the extra banner together.
                SDKBridge.showBanner();
                SDKBridge.showExBanner();
                break;
            case 2131362378:
                SDKBridge.showInterVideo();

                break;
            case 2131362377:
                SDKBridge.showInterImage();
                break;
            case 2131362365:
                SDKBridge.closeBanner();
                SDKBridge.closeExBanner();

                break;

            case 2131362376:
                registerRewardListener();
                SDKBridge.showExRewardVideo();
                break;
            case 2131362375:
                SDKBridge.showDrawNative();

                break;
            case 2131362364:
                SDKBridge.closeNative();
                break;
            case 2131362363:
                ExShowManager.resetCoolDown();
                break;
        }

    }

    /**
     * Last added feed views. They are null until the first insert and are used to remove the old
     * view on the next load.
     */
    View templateAdView = null;
    View selfRenderAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before super.onCreate and
        // setContentView, because requesting a window feature after content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SDKBridge.pushAgent_onAppStart(this);
        InitUtils.needActivityInit(this);
        LogUtil.setToastEnable(true);
        LogUtil.d("初始化完成");

        Toast.makeText(this,"初始化完成",Toast.LENGTH_LONG).show();
        String phoneBrand = Build.BRAND;//手机品牌
        Toast.makeText(this,"手机品牌："+phoneBrand + " 我的判定："+ DeviceJudge.judge(),Toast.LENGTH_LONG).show();


        // Device and app ids are written into InitManager statics, and saveGBDeviceID is called
        // only after these assignments.
        InitManager.GB_DEVICE_ID = "YOUR_GB_DEVICE_ID";
        InitManager.GB_AD_USER_API_LAST_TIME = 10;
        InitManager.GB_APP_ID = "YOUR_GB_APP_ID";
        InitManager.saveGBDeviceID();


    }

    @Override
    protected void onDestroy() {
        LogUtil.d("MainActivity被销毁了");
        super.onDestroy();

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key's release is handled. The game-center SDK is reached only by
        // reflection, so there is no compile-time dependency on it. Its onExit receives a proxy
        // implementing the callback interface.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            try {
                Class<?> mGameCenterClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
                Method mGetInsMethod = mGameCenterClass.getDeclaredMethod("getInstance");

                Object mGameCenterSDK_Ins = mGetInsMethod.invoke(null);

                Class<?> mCallbackClass = Class.forName("com.nearme.game.sdk.callback.GameExitCallback");

                // The proxy answers any callback method the same way: it logs, finishes the
                // activity and returns null.
                Object callbackIns = Proxy.newProxyInstance(getClassLoader(),
                        new Class<?>[]{mCallbackClass}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    LogUtil.d("GameExitCallback");
                                    finish();

                                    return null;
                            }
                        });

                Method mExitMethod = mGameCenterSDK_Ins.getClass().getDeclaredMethod("onExit", Activity.class, mCallbackClass);
                mExitMethod.invoke(mGameCenterSDK_Ins,MainActivity.this,callbackIns);
                LogUtil.d("执行完成");
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtil.d("MainActivity暂停了");
        super.onPause();

        // Ad timers pause and resume together with this activity.
        AdTimerManager.onPause();

    }

    @Override
    public void onResume() {
        LogUtil.d("MainActivity重新启动了");
        super.onResume();

        AdTimerManager.onResume();

    }


    @Override
    protected void onStart() {
        super.onStart();
        UnclockSplashManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes whether the whole app is now in the background, as reported by AppMonitor, not
        // just whether this activity stopped.
        UnclockSplashManager.onStop(AppMonitor.get().isAppBackground());
    }

}
