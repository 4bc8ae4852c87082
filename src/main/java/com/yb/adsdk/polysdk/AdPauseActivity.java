package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.os.Bundle;

import com.yb.adsdk.polybridge.SDKBridge;

/**
 * Covers the game while a full-screen ad that is not a video shows; the ad view attaches to it
 * through SDKBridge.mAdActivity, which points here while it lives.
 */
public class AdPauseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKBridge.mAdActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (SDKBridge.mAdActivity == this) {
            SDKBridge.mAdActivity = null;
        }
        super.onDestroy();
    }
}
