package com.norvabex.sspsdk.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The UI laid over a VideoPlayerView's video. Play states come on the UI thread, progress once a
 * second, the video size on the player's callback thread.
 */
public abstract class PlayerUi extends FrameLayout {

    public PlayerUi(Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract void attach(VideoPlayerView playerView);

    public abstract void onPlayStateChanged(int state);

    public abstract void onProgress(int percent, int positionMs, int totalMs, int skipRemainMs);

    public abstract void onVideoSizeChanged(int width, int height);

    public abstract void onPlayerReleased();
}
