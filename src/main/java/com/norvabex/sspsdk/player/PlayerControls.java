/*
 * Lays a mute toggle over the video and forwards the attached player's events to that player's
 * ClickEventListener. attach stores the player. Until then, pause, resume, release and every
 * forward do nothing. Mute and unmute set the volume through VolumeControls, which is built with a
 * MuteButtonListener over this view. The toggle chooses between them by the muted field.
 */
package com.norvabex.sspsdk.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.norvabex.sspsdk.R;

import ybad.AdElementType;
import ybad.AdEvent;
import ybad.ClickEventListener;
import ybad.ClickUtils;

/**
 * The player's UI: passes play states and progress to the player's listener, starts the video once
 * it is prepared, and holds the mute state (with an optional mute button).
 */
public class PlayerControls extends PlayerUi {
    /**
     * Package-private. The toggle reads it to choose between mute and unmute.
     */
    boolean muted;
    VideoPlayerApi playerView;
    final ImageView muteButton;
    private final VolumeControls volumeControls;

    public PlayerControls(Context context, boolean showMuteButton) {
        super(context);
        muteButton = new ImageView(context);
        muteButton.setImageResource(R.drawable.qy_ic_player_unmute);
        muteButton.setVisibility(showMuteButton ? VISIBLE : GONE);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    unmute();
                } else {
                    mute();
                }
            }
        });
        // A 30 dp square in the bottom end corner; at density 3.0 this is 90 px.
        int size = (int) (30 * context.getResources().getDisplayMetrics().density);
        addView(muteButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        volumeControls = new VolumeControls(new MuteButtonListener(this));
    }

    public void mute() {
        // 0f is silent and 1f is full volume. Only the volume is set here, not the muted field.
        volumeControls.setVolume(0f);
    }

    public void unmute() {
        volumeControls.setVolume(1f);
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resume() {
        if (playerView != null) {
            playerView.resume();
        }
    }

    public void release() {
        if (playerView != null) {
            playerView.release();
        }
    }

    /** A tap on the video goes to the listener as a player-area click. */
    public void handleClick() {
        ClickEventListener listener = listener();
        if (listener != null) {
            listener.onClickEvent(new AdEvent.Builder().elementType(AdElementType.CLICK_AREA_PLAYER)
                    .viewBounds(ClickUtils.getViewBounds(this)).build());
        }
    }

    private ClickEventListener listener() {
        // Null before attach, or when the player has no listener, and each forward through it is
        // then skipped.
        return playerView != null ? playerView.getListener() : null;
    }

    /**
     * Nothing to clear, so the mute state and the attached player survive a reset.
     */
    @Override
    public void reset() {
    }

    @Override
    public void attach(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPlayStateChanged(int state) {
        ClickEventListener listener = listener();
        if (listener != null) {
            // Every state is forwarded before the start check, so the listener hears state 3
            // before resume runs.
            listener.onPlayState(state);
        }
        // 3 is prepared with a surface: the video starts.
        if (state == 3) {
            resume();
        }
    }

    @Override
    public void onProgress(int percent, int positionMs, int totalMs, int skipRemainMs) {
        ClickEventListener listener = listener();
        if (listener != null) {
            // Only the position in ms is forwarded; percent, total and skip time are dropped.
            listener.onProgress(positionMs);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onPlayerReleased() {
        // Hides the toggle after release, even if showMuteButton was true.
        muteButton.setVisibility(GONE);
    }
}
