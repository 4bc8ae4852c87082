package com.norvabex.sspsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** A loaded native ad: its material, its media view, and the views the host registers for its events. */
public interface IQyNativeAd {

    View getAdView();

    /**
     * Clicks on clickViews report onAdClicked, on creativeViews onAdButtonClick, on closeView
     * onAdClose; the show is reported once root is on screen.
     */
    void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews, View closeView,
                                    IQyNativeAdInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);

    void destroy();

    String getName();

    String getButtonText();

    String getTitle();

    QyImage getIcon();

    QyImage getCoverImage();

    void setAppVideoAdListener(IQyVideoAdListener listener);

    Map<String, String> getAdExtra();

    interface IQyNativeAdInteractionListener {
        void onAdClicked(View view, IQyNativeAd ad);

        void onAdShow(IQyNativeAd ad);

        void onAdButtonClick(View view, IQyNativeAd ad);

        void onAdClose(IQyNativeAd ad);
    }

    interface IQyVideoAdListener {
        void onVideoLoad(IQyNativeAd ad);

        void onVideoError(IQyNativeAd ad, int errorCode, int extraCode);

        void onVideoAdStartPlay(IQyNativeAd ad);

        void onVideoAdContinuePlay(IQyNativeAd ad);

        void onVideoAdPaused(IQyNativeAd ad);

        void onVideoAdComplete(IQyNativeAd ad);

        void onProgressUpdate(IQyNativeAd ad, long current, long duration);
    }
}
