/*
 * Gives the media engine's callbacks a way back to their video view.
 */
package com.norvabex.sspsdk.player;

/**
 * Host adapter.
 */
class PlayerHostAdapter implements PlayerHost {
    final VideoPlayerView view;

    PlayerHostAdapter(VideoPlayerView view) {
        this.view = view;
    }
}
