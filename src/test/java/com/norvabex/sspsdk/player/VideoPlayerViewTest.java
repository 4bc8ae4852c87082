/*
 * Drives a VideoPlayerView under Robolectric with a VideoPlayer attached as its UI listener, and
 * records every play state and progress position it reports through this class acting as its
 * ClickEventListener. Each test registers fake media with PlayerHost.addVideo or
 * ShadowMediaPlayer.addMediaInfo, then calls play to load an ad described by JSON and give the
 * view its surfaces. It then polls with PlayerHost.await until an expected state arrives. The
 * first MediaPlayer recorded by PlayerHost shows which URL was actually opened, and
 * view.retryIndex shows how far the retries went. setUp must run before play, because it builds
 * the view and wires both listeners.
 */
package com.norvabex.sspsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.PlayerHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ybad.AdEvent;
import ybad.ClickEventListener;
import ybad.VideoPlayer;

/** The player as the reward screen joins it: a VideoPlayerView under the VideoPlayer UI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerViewTest implements ClickEventListener {
    /**
     * Thread-safe lists, so the player callbacks and the polling inside PlayerHost.await can both
     * touch them without extra locking.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<Integer> positions = new CopyOnWriteArrayList<>();
    /**
     * MediaPlayers recorded by PlayerHost; source() reads only the one at index 0.
     */
    private List<MediaPlayer> players;
    private VideoPlayerView view;

    /**
     * Clicks are not checked in these tests, so this callback does nothing.
     */
    @Override
    public void onClickEvent(@NonNull AdEvent adEvent) {
    }

    @Override
    public void onPlayState(int playState) {
        states.add(playState);
    }

    @Override
    public void onProgress(int playPosition) {
        positions.add(playPosition);
    }

    @Before
    public void setUp() {
        Application app = PlayerHost.init();
        players = PlayerHost.recordPlayers();
        view = new VideoPlayerView(app, null);
        view.setListener(this);
        // The UI listener is attached before any load, so the view already has it when playback
        // starts.
        view.setUiListener(new VideoPlayer(app));
    }

    private void play(String json) throws Exception {
        // Every test loads with the same 30000 and -1 arguments, so only the ad JSON varies
        // between cases.
        view.loadAd(PlayerHost.ad(json), 30000, -1);
        // Surfaces are given after loadAd; TrueViewAdLayoutTest leaves this step out to keep its
        // screen loading.
        PlayerHost.showSurfaces(view);
    }

    private String source() {
        // Throws IndexOutOfBoundsException if no player was created yet; otherwise it gives the
        // first player's data source string, which the tests compare with DataSource.toDataSource
        // of the expected URL.
        return shadowOf(players.get(0)).getDataSource().toString();
    }

    @Test
    public void playsTheUrlToTheEnd() throws Exception {
        // A 2500 ms clip; the full run 1, 2, 3, 4, 4, 8, 11 must arrive in exactly this order, so
        // the repeated 4 is part of what is checked.
        PlayerHost.addVideo(PlayerHost.VIDEO, 2500, 100);
        play("{}");
        assertTrue(PlayerHost.await(() -> states.contains(11)));
        assertEquals("[1, 2, 3, 4, 4, 8, 11]", states.toString());
        // At least two ticks, and a last one above zero, show that the position advanced during
        // playback.
        assertTrue(positions.size() >= 2 && positions.get(positions.size() - 1) > 0);
        assertEquals(DataSource.toDataSource(PlayerHost.VIDEO).toString(), source());
    }

    /** Started once prepared, the video is announced as playing and its progress ticks without a rendered frame. */
    @Test
    public void startFromPreparedAnnouncesPlaying() throws Exception {
        // Media info goes straight to the shadow with a 30000 ms duration, and the wait ends at
        // the first progress tick, so only the first four states have arrived by then.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayerHost.VIDEO), new ShadowMediaPlayer.MediaInfo(30000, 100));
        play("{}");
        assertTrue(PlayerHost.await(() -> !positions.isEmpty()));
        assertEquals("[1, 2, 3, 4]", states.toString());
    }

    /** Ad time left after the video is counted, then the player is completed. */
    @Test
    public void adTimeAfterTheVideoIsCountedThenCompletes() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 1500, 100);
        // adDuration 2000 against a 1500 ms clip leaves 500 ms of ad time after the video; state 9
        // must come right before the final 11.
        play("{\"adDuration\":2000}");
        assertTrue(PlayerHost.await(() -> states.contains(11)));
        assertEquals(9, (int) states.get(states.size() - 2));
        assertTrue(view.isCompleted());
    }

    @Test
    public void errorRetriesOnTheBackupUrl() throws Exception {
        // Only BACKUP has media, so the first attempt on VIDEO fails and the view moves on to the
        // backup URL.
        PlayerHost.addVideo(PlayerHost.BACKUP, 30000, 100);
        play("{\"backupVideoUrl\":\"" + PlayerHost.BACKUP + "\"}");
        assertTrue(PlayerHost.await(() -> states.contains(4)));
        assertEquals(DataSource.toDataSource(PlayerHost.BACKUP).toString(), source());
        // retryIndex is 2 once the backup is playing, so the first URL counts as one attempt.
        assertEquals(2, view.retryIndex);
    }

    @Test
    public void secondErrorFails() throws Exception {
        // Neither URL has media, so both attempts fail and state -1 arrives; retryIndex still
        // stops at 2, so no third attempt is made.
        play("{\"backupVideoUrl\":\"" + PlayerHost.BACKUP + "\"}");
        assertTrue(PlayerHost.await(() -> states.contains(-1)));
        assertEquals(2, view.retryIndex);
    }

    /** Retry timeouts give each attempt its time; a timeout is retried only while they last. */
    @Test
    public void timeoutRetriesOnlyWithinRetryTimeouts() throws Exception {
        // VIDEO gets -1 as its last argument where BACKUP gets 100; with it, the first attempt
        // runs into the retry timeout instead of playing.
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, -1);
        PlayerHost.addVideo(PlayerHost.BACKUP, 30000, 100);
        play("{\"retryTimeouts\":[1000],\"backupVideoUrl\":\"" + PlayerHost.BACKUP + "\"}");
        // Advancing the main looper by 1500 ms passes the 1000 ms timeout given to the first
        // attempt.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(PlayerHost.await(() -> states.contains(-1)));
        // With one entry in retryTimeouts there is no time left for a second attempt, so the
        // timeout ends in -1 and retryIndex stays at 1.
        assertEquals(1, view.retryIndex);

        // The same view is loaded again, so the states from the first load are cleared before the
        // new ones are checked.
        states.clear();
        // A second entry gives the backup its own 1000 ms, so the timeout moves on to BACKUP,
        // which reaches state 4 with retryIndex 2.
        play("{\"retryTimeouts\":[1000,1000],\"backupVideoUrl\":\"" + PlayerHost.BACKUP + "\"}");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(PlayerHost.await(() -> states.contains(4)));
        assertEquals(2, view.retryIndex);
    }
}
