/*
 * Builds a feed view as one padded black-on-white text label naming the style, the feed id and,
 * when asked, full screen. The template-style class reuses feedView with its own style text.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** The info feed in self-render style: the plainest view of the feed for a feed id. */
public class NativeBaiduInformationActivity {
    private final Activity activity;

    public NativeBaiduInformationActivity(Activity activity) {
        this.activity = activity;
    }

    public View loadBaiduzixun(boolean fullScreen, int feedId) {
        return feedView(activity, "自渲染资讯", fullScreen, feedId);
    }

    /**
     * Package-private so the other style class can share it. The padding is in raw pixels, 24 on
     * each side.
     */
    static View feedView(Activity activity, String style, boolean fullScreen, int feedId) {
        TextView view = new TextView(activity);
        view.setText(style + " · 频道 " + feedId + (fullScreen ? " · 全屏" : ""));
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
