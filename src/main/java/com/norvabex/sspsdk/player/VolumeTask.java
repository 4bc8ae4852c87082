/*
 * Applies a volume change on the player looper, where setVolume posts it: any non-zero value
 * becomes full volume on both channels, and 0 mutes. Failures, including a null player after
 * release, go to onError as -1.
 */
package com.norvabex.sspsdk.player;

import ybad.Logger;

/**
 * Set volume task.
 */
class VolumeTask implements Runnable {
    private final float volume;
    private final MediaPlayerEngine engine;

    VolumeTask(MediaPlayerEngine engine, float volume) {
        this.engine = engine;
        this.volume = volume;
    }

    @Override
    public void run() {
        try {
            if (volume != 0.0f) {
                engine.mediaPlayer.setVolume(1.0F, 1.0F);
            } else {
                engine.mediaPlayer.setVolume(0.0F, 0.0F);
            }
        } catch (Exception e) {
            Logger.d(MediaPlayerEngine.MEDIA_TAG, engine.adId + ", start: ", e);
            engine.onError(engine.mediaPlayer, -1, 0);
        }
    }
}
