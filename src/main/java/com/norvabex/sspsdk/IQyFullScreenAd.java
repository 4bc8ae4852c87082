/*
 * Declares the handle of a loaded interstitial: showAd displays it in an Activity, and its
 * listener hears the show, clicks, close, errors and video end.
 */
package com.norvabex.sspsdk;

import android.app.Activity;

import java.util.Map;

/** A loaded full-screen (interstitial) ad. */
public interface IQyFullScreenAd {

    void destroy();

    Map<String, String> getAdExtra();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(Activity activity);

    interface AdInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onError(int code, String message);

        void onVideoComplete();
    }
}
