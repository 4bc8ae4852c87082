package com.norvabex.sspsdk.player;

/**
 * Holds the player's volume and tells its listener of each change.
 */
class VolumeControls {
    private final VolumeListener listener;

    VolumeControls(VolumeListener listener) {
        this.listener = listener;
    }

    void setVolume(float volume) {
        listener.onVolumeChanged(volume);
    }

    interface VolumeListener {
        void onVolumeChanged(float volume);
    }
}
