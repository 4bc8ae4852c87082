// Stand-in for the AnyThink mediation SDK (not on any registry): one filled native ad as the app sees it:
// its material, its rendering into an ATNativeAdView and its events.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {

    private final CustomNativeAd ad;
    final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;

    NativeAd(CustomNativeAd ad, ATAdInfo adInfo) {
        this.ad = ad;
        this.adInfo = adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public ATNativeMaterial getAdMaterial() {
        return ad;
    }

    public boolean isNativeExpress() {
        return ad.isNativeExpress();
    }

    /** Puts the self-render view (or, when it is null, the ad's media view) into the ad view. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        View content = selfRenderView != null ? selfRenderView : ad.getAdMediaView();
        if (content == null || content.getParent() == view) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        view.addView(content);
    }

    /** Binds the ad to the rendered view; its events then reach the listeners set here. */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        adView = view;
        ad.setEventListener(new CustomNativeAd.EventListener() {
            @Override
            public void onAdImpressed() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(adView, adInfo);
                }
            }

            @Override
            public void onAdClicked() {
                if (eventListener != null) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            }

            @Override
            public void onAdDislikeClick() {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, adInfo);
                }
            }

            @Override
            public void onAdVideoStart() {
                if (eventListener != null) {
                    eventListener.onAdVideoStart(adView);
                }
            }

            @Override
            public void onAdVideoEnd() {
                if (eventListener != null) {
                    eventListener.onAdVideoEnd(adView);
                }
            }

            @Override
            public void onAdVideoPlayFail(String code, String message) {
            }
        });
        ad.prepare(view, info == null ? new ATNativePrepareInfo() : info);
    }

    /** After this the ad reports nothing more. */
    public void destory() {
        ad.setEventListener(null);
        ad.destroy();
        eventListener = null;
        dislikeListener = null;
    }
}
