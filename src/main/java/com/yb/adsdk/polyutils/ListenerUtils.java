/*
 * Hands out two lazily created shared listeners, one for interstitial and one for reward events,
 * each writing every callback to the debug log under its own tag. The synchronized getters make
 * sure each one is built only once, even when called from several threads.
 */
package com.yb.adsdk.polyutils;

import com.yb.adsdk.listener.ChannelSDKListener;

/** Listeners that the game can hand back to the SDK when it has none of its own: they log each event. */
public class ListenerUtils {
    private static ChannelSDKListener interstitialListener;
    private static ChannelSDKListener rewardListener;

    public static synchronized ChannelSDKListener getInterstitialListner() {
        if (interstitialListener == null) {
            interstitialListener = logging("interstitial");
        }
        return interstitialListener;
    }

    public static synchronized ChannelSDKListener getRewardListner() {
        if (rewardListener == null) {
            rewardListener = logging("reward");
        }
        return rewardListener;
    }

    /**
     * The name is the log tag, and LogUtil.d only writes while the log switch is on, so with
     * logging off these listeners do nothing.
     */
    private static ChannelSDKListener logging(String name) {
        return new ChannelSDKListener() {
            @Override
            public void onChannelShowSplashFinished() {
                LogUtil.d(name, "splash finished");
            }

            @Override
            public void onChannelRequestVideoSuccess() {
                LogUtil.d(name, "loaded");
            }

            @Override
            public void onChannelRequestVideoFailure(String resourceId, String errorMsg) {
                // The resource id and error text are joined as given, so a null shows up as the
                // text null.
                LogUtil.d(name, "load failed " + resourceId + ": " + errorMsg);
            }

            @Override
            public void onChannelRewarded(boolean yes) {
                LogUtil.d(name, "rewarded " + yes);
            }

            @Override
            public void onAdClose() {
                LogUtil.d(name, "closed");
            }
        };
    }
}
