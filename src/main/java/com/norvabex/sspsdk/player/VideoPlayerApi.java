/*
 * Declares the player calls a UI makes: playback control, the ClickEventListener that hears
 * events, the ad data, and position and duration queries.
 */
package com.norvabex.sspsdk.player;

import ybad.AdData;
import ybad.ClickEventListener;

/**
 * What a player UI controls.
 */
public interface VideoPlayerApi {
    void pause();

    void release();

    void reset();

    void resume();

    void setListener(ClickEventListener listener);

    ClickEventListener getListener();

    AdData getAdItem();

    int getPlayedPosition();

    int getSkipOffset();

    int getTotalDuration();

    int getDuration();

    boolean isPausedBuffering();
}
