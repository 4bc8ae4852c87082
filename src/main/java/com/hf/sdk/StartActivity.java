/*
 * Launcher activity that hands off to switchLauncher when isMainAppDownloaded holds. Otherwise it
 * registers itself with SDKBridge and starts InitUtils. Any activity result is forwarded to
 * InitUtils with UnityPlayerActivity as the target.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

public class StartActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is forwarded without checking the request or result codes.
        InitUtils.onActivityResult(this, UnityPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        if (SDKBridge.isMainAppDownloaded(this)){

            // The return skips the push and init steps below.
            SDKBridge.switchLauncher(this, StartActivity.class);
            return;
        }

        SDKBridge.pushAgent_onAppStart(this);
        LogUtil.d("StartActivity我进来啦");
        // A launch that only brought an existing task to the front finishes at once, so the start
        // sequence runs only for fresh launches.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            SDKBridge.setActivity(this);
            LogUtil.d(SettingManager.instance().getSettings().getAntiAddictLv().name());
            InitUtils.start(this);
        } else {
            finish();
        }
    }

}
