/*
 * Drives one Android MediaPlayer for a VideoPlayerView. The player is created, and each control
 * call runs, as a task posted to the player looper, so calls from any thread reach it one at a
 * time in posting order. Only the position and duration getters read it on the caller's thread.
 * Player callbacks move to the callback executor, where they rewrite the view's state through the
 * PlayerHostAdapter. A delayed message on the timeout looper guards preparation and buffering.
 * Timeouts, most failed control calls and player errors end in onError's retry-or-fail path.
 */
package com.norvabex.sspsdk.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ybad.AdEventReporter;
import ybad.AdEventType;
import ybad.ContextHolder;
import ybad.Logger;
import ybad.SdkInfo;
import ybad.ThreadManager;

class MediaPlayerEngine implements MediaPlayer.OnPreparedListener, 
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, 
        MediaPlayer.OnErrorListener, 
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    static final String MEDIA_TAG = "ssp_media";
    int adId = 0;
    private final Handler workHandler;
    /**
     * Null until the constructor's posted creation task runs, and null again after release's task,
     * so most posted tasks check it before touching the player.
     */
    MediaPlayer mediaPlayer = null;
    private PlayerHost host = null;
    /**
     * Set when the timeout fires and cleared only when setDataSource arms a new one; while it is
     * set, onPrepared ignores a late preparation, so a timed-out attempt cannot move the view
     * forward.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean(false);
    // Message 110 is the timeout for preparing and buffering.
    private final Handler timeoutHandler = new Handler(ThreadManager.getTimeoutLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 110) {
                handleTimeout(MediaPlayerEngine.this);
            }
        }
    };

    /**
     * Static, so setTimeout on any engine changes it for every engine; 20000 ms applies until a
     * positive value is set.
     */
    private static int timeoutMs = 20000;

    MediaPlayerEngine(PlayerHost playerHost) {
        host = playerHost;
        workHandler = new Handler(ThreadManager.getPlayerLooper());
        // Creation is posted rather than done here, so tasks that later calls post queue behind it
        // and find the player already built.
        initPlayer();
    }

    private void initPlayer() {
        // 放异步线程
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置音频流类型
                mediaPlayer.setScreenOnWhilePlaying(true); // 设置播放时保持屏幕常亮
                // This engine receives every player event; MediaPlayer delivers them on the looper
                // of the thread that created it, here the player looper.
                mediaPlayer.setOnPreparedListener(MediaPlayerEngine.this);
                mediaPlayer.setOnCompletionListener(MediaPlayerEngine.this);
                mediaPlayer.setOnBufferingUpdateListener(MediaPlayerEngine.this);
                mediaPlayer.setOnErrorListener(MediaPlayerEngine.this);
                mediaPlayer.setOnInfoListener(MediaPlayerEngine.this);
                mediaPlayer.setOnVideoSizeChangedListener(MediaPlayerEngine.this);
            }
        });
    }

    /**
     * Runs on the caller's thread before reset, release or stop post their task, so a pending
     * timeout is dropped before the player is torn down.
     */
    private void cancelTimeout() {
        if (timeoutHandler.hasMessages(110)) {
            timeoutHandler.removeMessages(110);
        }
    }

    /**
     * Runs on the timeout looper. timedOut is set before onError so an onPrepared arriving
     * afterwards is ignored, and MEDIA_ERROR_TIMED_OUT makes onError report a timeout rather than
     * an HTTP failure.
     */
    static void handleTimeout(MediaPlayerEngine engine) {
        engine.timedOut.set(true);
        engine.onError(engine.mediaPlayer, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
    }

    void start() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", start: ", e);
                    // Failures become error -1, which onError treats as an HTTP failure: the
                    // engine is reset and the ad is retried or marked failed.
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * MediaPlayer.reset returns the player to its idle state, so a new data source is needed
     * before it can prepare again.
     */
    void reset() {
        cancelTimeout();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", reset: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Valid only on a stopped player that still has its data source; VideoPlayerView.resume uses
     * stop then prepare to replay. No timeout is armed here.
     */
    public void prepare() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", prepareAsync: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    void pause() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    void setSurface(Surface surface) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", start: ", e);
                }
            }
        });
    }

    void setTimeout(int timeout) {
        if (timeout > 0) {
            timeoutMs = timeout;
        }
    }

    /**
     * A null player, for example after release, is reported as error -1.
     */
    void setDataSource(final int adId, @NonNull final String url) {
        this.adId = adId;
        Logger.d("ssp_player", adId + ", data: " + url, null);

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        // Each attempt gets a fresh header map carrying the SDK user agent, a
                        // player tag and the SDK version.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("User-Agent",
                                SdkInfo.getInstance().getUserAgent() + ";QYPlayer/Android/" + SdkInfo.getInstance().getVersion());
                        mediaPlayer.setDataSource(ContextHolder.getContext(), Uri.parse(url), headers);
                        // setDataSource then prepareAsync start preparation; its outcome arrives
                        // later through onPrepared or onError.
                        mediaPlayer.prepareAsync();
                        // Clearing the flag and removing any older message 110 before arming a new
                        // one leaves exactly one timeout of timeoutMs covering this attempt.
                        timedOut.set(false);
                        timeoutHandler.removeMessages(110);
                        timeoutHandler.sendEmptyMessageDelayed(110, timeoutMs);
                    } else {
                        onError(mediaPlayer, -1, 0);
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", setDataSource: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    void setVolume(float volumeValue) {
        workHandler.post(new VolumeTask(this, volumeValue));
    }

    void release() {
        cancelTimeout();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", release: ", e);
                }
                mediaPlayer = null;
            }
        });
    }

    void stop() {
        cancelTimeout();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", stop: ", e);
                }
            }
        });
    }

    void seekTo(final long msec) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        // On API 26 and above, SEEK_CLOSEST seeks to the exact
                        // frame rather than a sync frame. Older versions take an int, so positions
                        // past Integer.MAX_VALUE ms wrap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
                        } else {
                            mediaPlayer.seekTo((int) msec);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(MEDIA_TAG, adId + ", start: ", e);
                    onError(mediaPlayer, -1, 0);
                }
            }
        });
    }

    /**
     * Reads on the caller's thread, not the player looper; the field is copied once so the null
     * check and the call see the same player. No player or a failed read gives 0, as in
     * getDuration below.
     */
    int getCurrentPosition() {
        try {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.d(MEDIA_TAG, adId + ", getCurrentPosition: ", e);
        }
        return 0;
    }

    int getDuration() {
        try {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception e) {
            Logger.d(MEDIA_TAG, adId + ", getDuration: ", e);
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (host != null) {
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ((PlayerHostAdapter) host).view.adItem.getAdId();
                }
            });
        }

    }

    /**
     * Dropped once the timeout has fired. Otherwise the pending timeout is cancelled and the view
     * is marked prepared on the callback executor. A paused view (5) keeps its state; any other
     * moves to 2, and then on to 3 if its surface is already attached. Nothing here calls start;
     * VideoPlayerView.resume does so from 3.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (host != null && !timedOut.get()) {
            timeoutHandler.removeMessages(110);
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView view = ((PlayerHostAdapter) host).view;
                    view.prepared.set(true);
                    view.adItem.getAdId();
                    if (view.state != 5) {
                        view.state = 2;
                        view.notifyStateChanged(view.state);
                        if (view.surfaceReady.get()) {
                            view.state = 3;
                            view.notifyStateChanged(view.state);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (host != null) {
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PlayerHostAdapter hostAdapter = (PlayerHostAdapter) host;
                    VideoPlayerView view = hostAdapter.view;
                    if (view.playerUi != null) {
                        view.playerUi.onVideoSizeChanged(width, height);
                    }
                    ThreadManager.getUiExecutor().post(new VideoSizeTask(hostAdapter, width, height));
                    view.adItem.getAdId();
                }
            });
        }

    }

    /**
     * Goes through state 8, then to 9 (playing ad) when the ad has a positive duration, so
     * updateProgress counts that time, or to 11 (completed), which stops the progress timer.
     * Example: adDuration 3000 gives 8 then 9; 0 gives 8 then 11.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (host != null) {
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView view = ((PlayerHostAdapter) host).view;
                    view.state = 8;
                    view.notifyStateChanged(view.state);

                    view.adItem.getAdId();
                    if (view.adDuration > 0) {
                        view.state = 9;
                    } else {
                        view.state = 11;
                    }
                    view.notifyStateChanged(view.state);
                }
            });
        }
    }

    /**
     * Always reports the error as handled.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The true result is returned at once; the handling below runs later on the callback
        // executor, against the view reached through the host adapter.
        if (host != null) {
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PlayerHostAdapter hostAdapter = (PlayerHostAdapter) host;
                    Logger.d("ssp_player",
                            hostAdapter.view.adItem.getAdId()
                            + ", onError ——> STATE_ERROR ———— what："
                            + what + ", extra: " + extra, null);
                    // Errors with what or extra equal to -38 are only logged: no reset, retry,
                    // report or state change follows.
                    if (what == -38 || extra == -38) {
                        return;
                    }
                    // Every other code, including the -1 from failed control calls, counts as an
                    // HTTP failure; shouldRetry's fallback retry of the first attempt applies only
                    // to those.
                    AdEventType eventType = AdEventType.AD_EVENT_FAILURE_HTTP_ERROR;
                    if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        eventType = AdEventType.AD_EVENT_FAILURE_TIMEOUT;
                    }
                    VideoPlayerView view = hostAdapter.view;
                    if (view.engine != null) {
                        // Resetting first lets a retry set a new data source and leaves the player
                        // idle after a final failure; reset also removes any pending timeout.
                        view.engine.reset();
                    }
                    // retryIndex was already advanced by play, so it counts attempts made. Example
                    // without a timeout list: the first HTTP failure arrives with 1 and retries on
                    // the backup url; the next failure arrives with 2 and is final.
                    if (view.engine != null && VideoPlayerView.shouldRetry(view, view.retryIndex, eventType)) {
                        view.play();
                    } else {
                        // No retry is left: the view enters -1, the raw codes are reported, and
                        // notifyStateChanged stops the progress timer.
                        view.state = -1;
                        HashMap<String, String> transferErrorInfo = new HashMap<>();
                        transferErrorInfo.put("pec", String.valueOf(what));
                        transferErrorInfo.put("pem", String.valueOf(extra));
                        AdEventReporter.getInstance().report(view.adItem, eventType, transferErrorInfo);
                        view.notifyStateChanged(view.state);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (host != null) {
            ThreadManager.getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerView view = ((PlayerHostAdapter) host).view;
                    view.adItem.getAdId();
                    // Buffering start moves the view to 6 (buffering), or to 7 (paused buffering)
                    // when it is already 5 or 7; buffering end maps 6 to 4 and 7 to 5. Rendering
                    // start always sets 4, which restarts the progress timer.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (view.state != 5 && view.state != 7) {
                                view.state = 6;
                                view.adItem.getAdId();
                            } else {
                                view.state = 7;
                                view.adItem.getAdId();
                            }
                            view.notifyStateChanged(view.state);
                            break;

                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if (view.state == 6) {
                                view.state = 4;
                                view.notifyStateChanged(view.state);
                                view.adItem.getAdId();
                            }
                            if (view.state == 7) {
                                view.state = 5;
                                view.notifyStateChanged(view.state);
                                view.adItem.getAdId();
                            }
                            break;

                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            view.state = 4;
                            view.notifyStateChanged(view.state);
                            view.adItem.getAdId();
                            break;

                        default:
                            view.adItem.getAdId();
                            break;
                    }
                }
            });
        }
        // The buffering timeout is armed and cleared here whether or not a host is set; buffering
        // longer than timeoutMs ends in handleTimeout.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            timeoutHandler.sendEmptyMessageDelayed(110, timeoutMs);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            timeoutHandler.removeMessages(110);
        }
        return false; // false to inform media context to handle the message in its usual way
    }

}
