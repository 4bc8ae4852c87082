package com.norvabex.sspsdk.player;

/**
 * Gives the video size to the texture view, which keeps its aspect ratio.
 */
class VideoSizeTask implements Runnable {
    private final PlayerHostAdapter hostAdapter;
    private final int width;
    private final int height;

    VideoSizeTask(PlayerHostAdapter hostAdapter, int width, int height) {
        this.hostAdapter = hostAdapter;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        hostAdapter.view.textureView.setVideoSize(width, height);
    }
}
