package com.norvabex.unionsdk;

import android.app.Activity;

/** A full-screen ad as the union layer shows it; its events go to one InteractionListener. */
public interface QiAd {

    void setInteractionListener(InteractionListener listener);

    void show(Activity activity);

    void destroy();

    interface InteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onVideoError(int errorCode, int extra);

        void e(boolean flag, int code, String message, int extraCode, String extraMessage);

        void f();

        void onVideoComplete();

        void onError(int errorCode, String errorMessage);
    }
}
