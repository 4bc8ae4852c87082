package com.norvabex.sspsdk;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ybad.AdData;
import ybad.ContextHolder;

/** The host's part of running the player under Robolectric: the SDK's init, video sources and surfaces. */
public final class PlayerHost {
    public static final String VIDEO = "http://127.0.0.1:18080/ssp/video.mp4";
    public static final String BACKUP = "http://127.0.0.1:18080/ssp/backup.mp4";

    private PlayerHost() {
    }

    /** What the SDK's init does: keeps the application context. */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        return app;
    }

    /**
     * Registers a video of durationMs at url with Robolectric's media player: prepared after
     * prepareMs (never when negative); its first frame is rendered as playback starts.
     */
    public static void addVideo(String url, int durationMs, int prepareMs) {
        MediaInfo info = new MediaInfo(durationMs, prepareMs);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    public static AdData ad(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        if (!object.has("videoUrl")) {
            object.put("videoUrl", VIDEO);
        }
        return new AdData(object);
    }

    /** What the window's renderer does: gives the video views under root their surfaces. */
    public static void showSurfaces(View root) {
        if (root instanceof TextureView) {
            TextureView view = (TextureView) root;
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                showSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /**
     * Runs the main looper until done, up to 10 s: the media clock moves as fast as real time, so
     * the player's once-a-second progress tick sees it move.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Records the media players made from now on. */
    public static List<MediaPlayer> recordPlayers() {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }
}
