package com.norvabex.sspsdk;

import android.view.View;

import java.util.Map;

/** A loaded banner: one view that reports its show, clicks and close. */
public interface IQyBanner {

    void setBannerInteractionListener(IAdInteractionListener listener);

    Map<String, String> getAdExtra();

    View getBannerView();

    void destroy();

    interface IAdInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onAdStart();

        void onAdComplete();

        void onAdStop();

        void onAdPlayError();

        void onRenderSuccess();
    }
}
