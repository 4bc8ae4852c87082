package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** A loaded reward video; showRewardVideoAd opens the full-screen reward screen for it. */
public interface IQyRewardVideoAd {

    Map<String, String> getAdExtra();

    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);

    /** False once the ad has been shown or destroyed, or when it has no video. */
    boolean isValid();

    void showRewardVideoAd(Activity activity);

    void destroy();

    interface IAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onVideoError(int code, String message);

        void onAdClose();

        void onAdNextShow();

        void onAdClick();

        void onRewardVerify(HashMap<String, Object> rewardInfo);
    }
}
