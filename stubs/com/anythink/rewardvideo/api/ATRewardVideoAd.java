// Stand-in for the AnyThink mediation SDK (not on any registry): a reward video placement. Each load fills one
// ad (info derived from the placement id), reported on the main looper; a show plays it through
// play start, reward, play end and close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private int requestCount;
    private ATAdInfo filledAd;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final int request = ++requestCount;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(new AdError("no_placement", "placement id is empty"));
                }
                return;
            }
            filledAd = new ATAdInfo(placementId, request);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** True from a load's success until the next show. */
    public boolean isAdReady() {
        return filledAd != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(filledAd != null, filledAd);
    }

    public void show(Activity activity) {
        final ATAdInfo ad = filledAd;
        filledAd = null;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("not_ready", "no ad is ready for " + placementId),
                        new ATAdInfo(placementId, requestCount));
                return;
            }
            listener.onRewardedVideoAdPlayStart(ad);
            listener.onReward(ad);
            listener.onRewardedVideoAdPlayEnd(ad);
            listener.onRewardedVideoAdClosed(ad);
        });
    }
}
