package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * The splash screen. It shows an ad of the splash pool in its container, loading the pool first
 * when none is ready, and returns RESULT_OK when the ad ends, when the pool is empty or its load
 * fails, or after COUNT_DOWN seconds at the latest. The "splashKey" extra is only logged.
 */
public class SplashActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;
    private boolean showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        SDKBridge.setSplashActivity(this);
        SDKBridge.setSplashContainer(container);
        LogUtil.d("SplashActivity", "splashKey " + getIntent().getStringExtra("splashKey"));
        if (ExShowManager.getSplashAdAgetCount() == 0) {
            finishSplash();
            return;
        }
        PolyManager.Instance().setChannelSDKListener(new ChannelSDKListener() {
            @Override
            public void onChannelShowSplashFinished() {
                finishSplash();
            }

            @Override
            public void onChannelRequestVideoSuccess() {
                showSplash();
            }

            @Override
            public void onChannelRequestVideoFailure(String resourceId, String errorMsg) {
                finishSplash();
            }

            @Override
            public void onChannelRewarded(boolean yes) {
            }

            @Override
            public void onAdClose() {
                finishSplash();
            }
        }, EnumUtil.AdType.Splash);
        if (ExShowManager.isSplashReady()) {
            showSplash();
        } else {
            ExShowManager.loadSplash();
        }
        handler.postDelayed(this::finishSplash, SettingManager.instance().getSettings().COUNT_DOWN * 1000L);
    }

    /** Shows one ad, and only while the splash is on. */
    private void showSplash() {
        if (!done && !showing) {
            showing = true;
            ExShowManager.showSplash();
        }
    }

    private void finishSplash() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }
}
