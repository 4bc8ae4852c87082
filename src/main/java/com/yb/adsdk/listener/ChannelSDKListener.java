/*
 * Callbacks that ad agents raise to their owner for load success or failure, reward, splash end
 * and ad close.
 */
package com.yb.adsdk.listener;

public interface ChannelSDKListener {
    void onChannelShowSplashFinished();

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String resourceId, String errorMsg);

    void onChannelRewarded(boolean yes);

    void onAdClose();
}
