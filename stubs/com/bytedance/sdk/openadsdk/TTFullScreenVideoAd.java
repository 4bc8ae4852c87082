// Stand-in for the Pangle SDK's full-screen video ad (a vendor SDK no registry serves): the listener
// type that the bridge forwards events to.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
