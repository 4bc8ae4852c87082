package com.norvabex.sspsdk.player;

import java.util.TimerTask;

import ybad.ThreadManager;

/**
 * The once-a-second progress tick; the update runs on the UI thread, where the UI hears it.
 */
class ProgressTask extends TimerTask {
    private final VideoPlayerView view;

    ProgressTask(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ThreadManager.getUiExecutor().post(new Runnable() {
            @Override
            public void run() {
                view.updateProgress();
            }
        });
    }
}
