/*
 * Keeps the mute button in step with volume changes: exactly 0 marks the controls muted, the
 * volume goes to the video view, and the button icon is swapped to match.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.R;

/**
 * Mute button listener.
 */
class MuteButtonListener implements VolumeControls.VolumeListener {
    private final PlayerControls controls;

    MuteButtonListener(PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public void onVolumeChanged(float volume) {
        controls.muted = volume == 0.0f;
        ((VideoPlayerView) controls.playerView).setVolume(volume, volume);
        controls.muteButton.setImageResource(controls.muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
    }
}
