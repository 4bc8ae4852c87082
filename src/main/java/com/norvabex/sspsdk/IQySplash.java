package com.norvabex.sspsdk;

import android.view.View;

import java.util.Map;

/** A loaded splash: one view that reports its show, clicks, skip and the end of its countdown. */
public interface IQySplash {

    Map<String, String> getAdExtra();

    void setSplashInteractionListener(IAdInteractionListener listener);

    View getSplashView();

    interface IAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdTimeOver();

        void onAdSkip();
    }
}
