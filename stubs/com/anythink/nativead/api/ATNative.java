// Stand-in for the AnyThink mediation SDK (not on any registry): a native ad placement. Each request fills one
// ad, whose material and info derive from the placement id; the result is reported on the main looper.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

import stubserver.StubServer;

public class ATNative {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private int requestCount;
    private NativeAd filledAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        final int request = ++requestCount;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(new AdError("no_placement", "placement id is empty"));
                }
                return;
            }
            filledAd = new NativeAd(material(request), new ATAdInfo(placementId, request));
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    private CustomNativeAd material(int request) {
        CustomNativeAd ad = new CustomNativeAd();
        ad.setTitle("Ad " + placementId + " #" + request);
        ad.setDescriptionText("Native ad " + request + " of placement " + placementId);
        ad.setAdvertiserName(placementId);
        ad.setCallToActionText("Open");
        ad.setIconImageUrl(StubServer.BASE_URL + "/qy/media/" + placementId + "/icon.png");
        ad.setMainImageUrl(StubServer.BASE_URL + "/qy/media/" + placementId + "/image.png");
        return ad;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(filledAd != null, filledAd == null ? null : filledAd.adInfo);
    }

    /** Hands over the filled ad (once), or null when none is filled. */
    public NativeAd getNativeAd() {
        NativeAd ad = filledAd;
        filledAd = null;
        return ad;
    }
}
