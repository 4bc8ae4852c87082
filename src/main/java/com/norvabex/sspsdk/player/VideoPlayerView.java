/*
 * Hosts an ad video: a black container holds a TextureView whose Surface is handed to a
 * MediaPlayerEngine, with an optional PlayerUi above it. The int field state is the shared state
 * machine, written by the view's methods and by the engine's callbacks. notifyStateChanged turns
 * each change into a UI callback and starts or stops a one-second progress timer. load picks the
 * ad, and play feeds the main url, or the backup url on retries, each attempt with its own
 * timeout. Once the video is prepared and has a surface, resume starts playback, and completion
 * can run into a counted ad phase before finishing.
 */
package com.norvabex.sspsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ybad.AdData;
import ybad.AdEventReporter;
import ybad.AdEventType;
import ybad.AdTextureView;
import ybad.ClickEventListener;
import ybad.Logger;
import ybad.ThreadManager;

/**
 * Video player.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VideoPlayerView extends FrameLayout implements VideoPlayerApi, TextureView.SurfaceTextureListener {
    private static final String TAG = "ssp_player";
    private final Context context;
    private final FrameLayout container;
    final AdTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Count of play attempts for the current ad; load resets it to 0 and play increments it after
     * picking the url and timeout.
     */
    int retryIndex;
    private String dataUrl;
    /**
     * Per-attempt timeouts in ms, indexed by attempt. It may be null; then play uses 12000 ms and
     * shouldRetry allows at most one retry.
     */
    private int[] retryTimeouts;
    AdData adItem;

    // 播放状态与事件监听
    PlayerUi playerUi;
    private ClickEventListener listener;
    final AtomicBoolean surfaceReady = new AtomicBoolean(false);
    final AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * Position in ms: read from the engine while playing, advanced by 1000 per tick in the ad
     * phase, and zeroed by reset.
     */
    private int currentPosition = 0;
    private int totalDuration = 0;
    /**
     * updateProgress subtracts the position from it to give playerUi a remaining time;
     * Integer.MAX_VALUE is passed on unchanged instead.
     */
    private int skipOffset = 0;
    int adDuration = 0;
    private int elapsedBase = 0;

    MediaPlayerEngine engine;
    private final Object lock = new Object();
    private ScheduledExecutorService progressExecutor;
    private TimerTask progressTask;
    private PlayerHost playerHost = new PlayerHostAdapter(this);
    private int stage = 30;
    /**
     * Written from several threads, by this view and by the engine callbacks; the is* methods name
     * 0, 2, 4, 5, 6, 7, 9, 10 and 11.
     */
    int state = 0;


    /**
     * State changed.
     */
    protected void notifyStateChanged(final int newState) {
        adItem.getAdId();

        // States -1, 11 and 5 stop the timer. Every other state except 4 leaves a running timer
        // alone, which is how updateProgress keeps counting the ad phase (9) after completion.
        if (newState == -1 || newState == 11) {
            cancelProgressTimer();
        } else if (newState == 4) {
            // Cancelling first means each state-4 notification, whether from rendering start,
            // buffering end or resume, starts one fresh executor instead of adding a second
            // schedule.
            cancelProgressTimer();
            // Progress is updated once per second while playing.
            synchronized (lock) {
                adItem.getAdId();
                if (progressTask == null) {
                    progressTask = new ProgressTask(this);
                }
                if (progressExecutor == null) {
                    progressExecutor = Executors.newScheduledThreadPool(1);
                }
                progressExecutor.scheduleAtFixedRate(progressTask, 0, 1, TimeUnit.SECONDS);
            }
        } else if (newState == 5) {
            cancelProgressTimer();
        }

        ThreadManager.getUiExecutor().post(new Runnable() {
            @Override
            public void run() {
                if (playerUi != null) {
                    playerUi.onPlayStateChanged(newState);
                }
            }
        });
    }

    /**
     * Constructor.
     */
    public VideoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, null);
        this.context = context;
        // The engine is built first, so its posted MediaPlayer creation runs before any work a
        // later load queues.
        this.engine = new MediaPlayerEngine(playerHost);
        this.container = new FrameLayout(context);
        this.container.setBackgroundColor(Color.BLACK);
        addView(this.container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        textureView = new AdTextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView,
                0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }


    /**
     * Does nothing until a SurfaceTexture is known. The Surface is made once and reused, so resume
     * after an error hands the same one to the engine again.
     */
    private void openSurface() {
        try {
            if (surfaceTexture == null) {
                return;
            }
            container.setKeepScreenOn(true);
            if (this.surface == null) {
                this.surface = new Surface(this.surfaceTexture);
            }
            if (engine != null) {
                engine.setSurface(this.surface);
                surfaceReady.set(true);
            }
        } catch (Exception e) {
            Logger.d(TAG, dataUrl + ", open player error:", e);
        }
    }

    final void play() {
        if (engine == null) {
            adItem.getAdId();
            return;
        }

        // The first attempt uses the main url, retries use the backup url.
        if (retryIndex == 0) {
            dataUrl = adItem.getVideoUrl();
            AdEventReporter.getInstance().report(adItem, AdEventType.AD_EVENT_LOADING, null);
        } else {
            dataUrl = adItem.getBackupVideoUrl();
        }

        // Example: retryTimeouts {5000, 8000} gives 5000 ms to attempt 0 and 8000 ms to attempt 1;
        // a null list or a missing entry falls back to 12000.
        int timeout = 12000;
        if (retryTimeouts != null && retryTimeouts.length > retryIndex) {
            timeout = retryTimeouts[retryIndex];
        }
        retryIndex++;

        // Set before posting, so nothing the player looper writes next is overwritten.
        state = 1;
        notifyStateChanged(state);

        engine.setTimeout(timeout);
        engine.setDataSource(adItem.getAdId(), dataUrl);
    }

    /**
     * retryTimes is the view's retryIndex. With a timeout list, any failure retries while an entry
     * exists for the next attempt; otherwise only an HTTP failure of the first attempt does.
     * Example with a list of length 2: retryTimes 1 retries, and retryTimes 2 is final.
     */
    static boolean shouldRetry(VideoPlayerView view, int retryTimes, AdEventType type) {
        if (view.retryTimeouts == null) {
            return retryTimes == 1 && AdEventType.AD_EVENT_FAILURE_HTTP_ERROR.equals(type);
        }

        if (view.retryTimeouts.length > retryTimes) {
            return true;
        }
        return retryTimes == 1 && AdEventType.AD_EVENT_FAILURE_HTTP_ERROR.equals(type);
    }

    /**
     * Whether the player is buffering or not.
     */
    public boolean isBuffering() {
        return state == 6;
    }

    /**
     * Whether the player is initialized or not.
     */
    public boolean isInitialized() {
        return stage == 31;
    }

    /**
     * Whether the player is playing ad or not.
     */
    public boolean isPlayingAd() {
        return state == 9;
    }

    /**
     * Whether the player is completed or not.
     */
    public boolean isCompleted() {
        return state == 11;
    }

    /**
     * Whether the player is paused ad or not.
     */
    public boolean isPausedAd() {
        return state == 10;
    }

    /**
     * Whether the player is idle or not.
     */
    public boolean isIdle() {
        return state == 0;
    }

    /**
     * Whether the player is paused or not.
     */
    public boolean isPaused() {
        return state == 5;
    }

    /**
     * Whether the player is playing or not.
     */
    public boolean isPlaying() {
        return state == 4;
    }

    /**
     * Whether the player is prepared or not.
     */
    public boolean isPreparing() {
        return state == 2;
    }

    /**
     * Pause the player.
     */
    @Override
    public void pause() {
        if (engine == null) {
            return;
        }
        try {
            adItem.getAdId();

            // States 1, 3 and 4 pause the engine and become 5; buffering (6) becomes 7. A pause
            // while loading survives preparation, since onPrepared leaves 5 alone. In the ad phase
            // (9) only the state changes, to 10; the timer keeps running, but updateProgress
            // ignores 10.
            int thisState = state;
            if (thisState == 4
                    || thisState == 1
                    || thisState == 3) {
                engine.pause();
                state = 5;
                notifyStateChanged(state);

            } else if (thisState == 6) {
                engine.pause();
                state = 7;
                notifyStateChanged(state);

            } else if (thisState == 9) {
                state = 10;
                notifyStateChanged(state);
            }

        } catch (Exception exception) {
            adItem.getAdId();
        }
    }

    /**
     * Release the player.
     */
    @Override
    public void release() {
        // engine becomes null, so play, pause, resume, seekTo and setVolume do nothing afterwards;
        // playerUi is still told even if teardown throws.
        cancelProgressTimer();
        stage = 30;
        try {
            if (engine != null) {
                engine.release();
                engine = null;
            }
            if (container != null) {
                container.removeView(textureView);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            state = 0;

        } catch (Throwable throwable) {
            Logger.d("ssp_sdk", "releasePlayer", throwable);
        }

        if (playerUi != null) {
            playerUi.onPlayerReleased();
        }
    }

    /**
     * Reset the player.
     */
    @Override
    public void reset() {
        // Only the position, the prepared flag and the engine are reset; state is left as it is.
        try {
            currentPosition = 0;
            prepared.set(false);
            if (engine != null) {
                engine.reset();
            }
        } catch (Exception e) {
            Logger.d(TAG, "" + adItem.getAdId(), e);
        }
    }

    /**
     * Resume the player.
     */
    @Override
    public void resume() {
        if (engine == null) {
            return;
        }
        try {
            adItem.getAdId();

            // Example: a completed video (11) is stopped and re-prepared with its state unchanged;
            // onPrepared then moves it to 2 or 3, and another resume starts it. From -1 the last
            // url is loaded again with the current retryIndex and the engine's current timeout.
            // From 10 the view returns to the ad phase.
            int thisState = state;
            if (thisState == 1) {

                engine.start();
                state = 1;
                notifyStateChanged(state);

            } else if (thisState == 5) {

                engine.start();
                state = 4;
                notifyStateChanged(state);

            } else if (thisState == 7) {

                engine.start();
                state = 6;
                notifyStateChanged(state);

            } else if (thisState == 8
                    || thisState == 11) {

                engine.stop();
                engine.prepare();

            } else if (thisState == -1) {

                // release -> open -> prepare
                engine.reset();
                openSurface();
                engine.setDataSource(adItem.getAdId(), dataUrl);

            } else if (thisState == 10) {

                state = 9;
                notifyStateChanged(state);

            } else if (thisState == 3) {
                engine.start();
                state = 4;
                notifyStateChanged(state);

            } else {
                adItem.getAdId();
            }

        } catch (Exception exception) {}
    }

    protected void updateProgress() {
        try {
            int thisState = state;
            // Example: pos 3000, totalDuration 15000 and skipOffset 5000 give 20 percent and 2000
            // ms remaining; a zero totalDuration divides by 1 instead.
            if (thisState == 4) {
                int pos = (engine != null) ? engine.getCurrentPosition() : 0;
                currentPosition = pos;
                int duration = totalDuration;
                int percent = pos * 100 / (duration != 0 ? duration : 1);
                int skipOffset = this.skipOffset;
                int trueValidTimeLength = Integer.MAX_VALUE;
                if (skipOffset != trueValidTimeLength) {
                    trueValidTimeLength = (skipOffset - pos);
                }
                playerUi.onProgress(percent, pos, duration, trueValidTimeLength);
            } else if (thisState == 9) {
                elapsedBase += 1000;
                if (adDuration > elapsedBase) {
                    currentPosition += 1000;
                    int duration = totalDuration;
                    int percent = currentPosition * 100 / (duration != 0 ? duration : 1);
                    int skipOffset = this.skipOffset;
                    int trueValidTimeLength = Integer.MAX_VALUE;
                    if (skipOffset != trueValidTimeLength) {
                        trueValidTimeLength = (skipOffset - currentPosition);
                    }
                    playerUi.onProgress(percent, currentPosition, duration, trueValidTimeLength);
                } else {
                    state = 11;
                    notifyStateChanged(state);
                }
            }
        } catch (Exception e) {
            adItem.getAdId();
        }
    }

    /**
     * shutdownNow ends the executor for good, so both references are dropped and the next state 4
     * builds new ones.
     */
    protected void cancelProgressTimer() {
        synchronized (lock) {
            adItem.getAdId();
            if (progressExecutor != null) {
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        }
    }

    /**
     * Seek the player to the given position.
     */
    public void seekTo(long mills) {
        try {
            if (engine != null) {
                engine.seekTo(mills);
            }
        } catch (Exception e) {
            Logger.d(TAG, "" + adItem.getAdId(), e);
        }
    }

    /**
     * Mutes the player for 0, otherwise plays at full volume.
     */
    public void setVolume(float l, float r) {
        try {
            if (engine != null) {
                engine.setVolume(l);
            }
        } catch (Exception e) {
            Logger.d(TAG, "" + adItem.getAdId(), e);
        }
    }

    /**
     * totalDuration and skipOffset feed the progress figures; calling load alone keeps the values
     * from the previous loadAd.
     */
    public void loadAd(@NonNull AdData adData, int totalDuration, int skipOffset) {
        this.totalDuration = totalDuration;
        this.skipOffset = skipOffset;
        adDuration = adData.getAdDuration();
        load(adData);
    }

    /**
     * 核心方法：播放视频
     */
    public void load(@NonNull AdData adData) {
        try {
            this.adItem = adData;
            retryTimeouts = adData.getRetryTimeouts();
            // Resets the ad-phase counter and the retry count for the new ad before the first
            // attempt.
            elapsedBase = 0;
            retryIndex = 0;
            play();

        } catch (Exception exception) {
            adItem.getAdId();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        container.setBackgroundColor(color);
    }

    @Override
    public void setListener(@NonNull ClickEventListener listener) {
        this.listener = listener;
    }

    @Override
    public AdData getAdItem() {
        return adItem;
    }

    /**
     * Attaches the player UI on top of the video.
     */
    public void setUiListener(PlayerUi playerUi) {
        try {
            if (this.playerUi != playerUi) {
                if (this.playerUi != null) {
                    this.playerUi.reset();
                    container.removeView(this.playerUi);
                }
                this.playerUi = playerUi;
                this.playerUi.reset();
                this.playerUi.attach(this);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(this.playerUi, layoutParams);
            } else {
                this.playerUi.reset();
            }
        } catch (Exception e) {
            adItem.getAdId();
        }
    }

    @Override
    public int getPlayedPosition() {
        return currentPosition;
    }

    @Override
    public int getSkipOffset() {
        return skipOffset;
    }

    @Override
    public int getTotalDuration() {
        return totalDuration;
    }

    @Override
    public int getDuration() {
        // Example: a 15000 ms video after two ad-phase ticks reports 17000.
        return engine != null ? (engine.getDuration() + elapsedBase) : 0;
    }

    @Override
    public boolean isPausedBuffering() {
        return state == 7;
    }

    /**
     * 获取回调监听器
     */
    public ClickEventListener getListener() {
        return listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        adItem.getAdId();
        // A texture kept from an earlier attach is put back on the view instead of the new one, so
        // the engine's existing Surface stays valid.
        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture = texture;
            openSurface();
        }

        int thisState = state;
        // The video was prepared before the surface existed (2); both are now ready, so the state
        // moves to 3. In state -1 the UI is told again.
        if (thisState == 2) {
            state = 3;
            notifyStateChanged(3);
        } else if (thisState == -1) {
            notifyStateChanged(thisState);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while the texture is still held tells TextureView to leave it
        // unreleased, so it can be reattached later; release frees it itself.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
