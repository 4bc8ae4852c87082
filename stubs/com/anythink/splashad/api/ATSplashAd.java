// Stand-in for the AnyThink mediation SDK (not on any registry): a splash placement. Each load fills one ad (info
// derived from the placement id), reported on the main looper; a show puts the ad's plain view (the placement id as
// its title, a skip control) into the container, and the ad dismisses itself after a few seconds, on skip or on a
// click. A show without a filled ad or a container fails.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {

    /** How long a shown splash ad stays before it dismisses itself. */
    static final long SHOW_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private int requestCount;
    private ATAdInfo filledAd;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        final int request = ++requestCount;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("no_placement", "placement id is empty"));
                return;
            }
            filledAd = new ATAdInfo(placementId, request);
            listener.onAdLoaded();
        });
    }

    /** True from a load's success until the next show. */
    public boolean isAdReady() {
        return filledAd != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(filledAd != null, filledAd);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo ad = filledAd;
        filledAd = null;
        if (ad == null || activity == null || container == null) {
            mainHandler.post(() -> listener.onAdShowFail(new AdError("show_failed", "no ad or no container for " + placementId)));
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(placementId);
        title.setTextColor(Color.BLACK);
        title.setTextSize(24);
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        view.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Runnable dismiss = new Runnable() {
            private boolean dismissed;

            @Override
            public void run() {
                if (dismissed) {
                    return;
                }
                dismissed = true;
                mainHandler.removeCallbacks(this);
                container.removeView(view);
                listener.onAdDismiss(ad);
            }
        };
        title.setOnClickListener(v -> {
            listener.onAdClick(ad);
            dismiss.run();
        });
        skip.setOnClickListener(v -> dismiss.run());
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(ad);
        mainHandler.postDelayed(dismiss, SHOW_MS);
    }
}
