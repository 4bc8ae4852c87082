package com.norvabex.sspsdk;

import java.util.List;

/**
 * Loads ads for one Activity. Each load ends in exactly one callback on the main thread: the
 * format's onXxxLoad or onError(code, message); a splash load may end in onTimeout instead.
 */
public interface IQYNative {

    void loadBannerAd(QyAdSlot slot, BannerAdListener listener);

    void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener);

    void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener);

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(IQyBanner banner);
    }

    interface FullScreenAdListener {
        void onError(int code, String message);

        void onFullScreenAdLoad(IQyFullScreenAd fullScreenAd);
    }

    interface QYNativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<IQyNativeAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }

    interface SplashAdListener {
        void onSplashAdLoad(IQySplash splash);

        void onError(int code, String message);

        void onTimeout();
    }
}
