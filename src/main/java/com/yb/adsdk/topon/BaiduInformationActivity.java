package com.yb.adsdk.topon;

import android.app.Activity;
import android.view.View;

/** The info feed in template style: the plainest view of the feed for a feed id. */
public class BaiduInformationActivity {
    private final Activity activity;

    public BaiduInformationActivity(Activity activity) {
        this.activity = activity;
    }

    public View loadBaiduzixun(boolean fullScreen, int feedId) {
        return NativeBaiduInformationActivity.feedView(activity, "资讯", fullScreen, feedId);
    }
}
