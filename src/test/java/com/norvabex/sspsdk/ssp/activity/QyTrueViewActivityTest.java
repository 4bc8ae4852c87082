/*
 * Drives QyTrueViewActivity the way a reward ad opens it: a RewardSession is opened for an ad JSON
 * and the Events listener, and the activity is built from an Intent carrying the session id. The
 * activity is then given window focus and, last, its surfaces. Tests poll views and the listener's
 * log with PlayerHost.await rather than assuming a state at once. Events keeps each callback as a
 * short string in call order, so whole sequences such as show, reward, complete, close are
 * compared in one assertion. tearDown destroys the controller so the built activity does not
 * outlive its test.
 */
package com.norvabex.sspsdk.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.PlayerHost;
import com.norvabex.sspsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ybad.LandingPageView;
import ybad.RewardSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QyTrueViewActivityTest {
    /**
     * JUnit makes a new instance for each test, so seen starts empty every time.
     */
    private final Events events = new Events();
    private List<MediaPlayer> players;
    private ActivityController<QyTrueViewActivity> controller;
    private QyTrueViewActivity activity;

    /**
     * Turns each callback into a short string; the error callback adds its code, so the log reads,
     * for example, "error 4".
     */
    static class Events implements IQyRewardVideoAd.IAdInteractionListener {
        final List<String> seen = new ArrayList<>();
        public void onAdShow() { seen.add("show"); }
        public void onVideoComplete() { seen.add("complete"); }
        public void onVideoError(int code, String message) { seen.add("error " + code); }
        public void onAdClose() { seen.add("close"); }
        public void onAdNextShow() { seen.add("next"); }
        public void onAdClick() { seen.add("click"); }
        public void onRewardVerify(HashMap<String, Object> rewardInfo) { seen.add("reward"); }
    }

    @Before
    public void setUp() {
        PlayerHost.init();
        players = PlayerHost.recordPlayers();
    }

    @After
    public void tearDown() {
        // controller stays null in withoutSessionTheScreenCloses, which builds its own activity
        // locally, so destroy is skipped there.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Opens the screen the way the reward ad does, and gives the video its surface. */
    private void open(String json) throws Exception {
        // The returned id is what the activity uses to find the ad and the listener; without it
        // the screen finishes, as the last test shows.
        int id = RewardSession.open(PlayerHost.ad(json), events);
        // setup() takes the activity through create, start and resume, and
        // windowFocusChanged(true) then gives it focus, which windowFocusPausesAndResumes ties to
        // playback running.
        controller = Robolectric.buildActivity(QyTrueViewActivity.class,
                new Intent().putExtra(RewardSession.EXTRA_ID, id)).setup().windowFocusChanged(true);
        activity = controller.get();
        PlayerHost.showSurfaces(activity.getWindow().getDecorView());
    }

    private void openPlaying(String json) throws Exception {
        open(json);
        // The countdown button turning visible is taken as the sign that playback has started.
        assertTrue(PlayerHost.await(() -> view(R.id.qy_count_down_btn).getVisibility() == View.VISIBLE));
    }

    /**
     * Generic so callers get a TextView or ImageView without a cast; a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String countdown() {
        return ((TextView) view(R.id.qy_count_down_btn)).getText().toString();
    }

    /**
     * The close image being visible is what these tests count as the end card.
     */
    private boolean endCard() {
        return view(R.id.qy_trueview_close_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rewardVideoPlaysFromLoadingToEndCard() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 3500, 100);
        // rewardSeconds 2 is well inside the 3500 ms video, so the reward must come before
        // "complete".
        open("{\"id\":7,\"duration\":3500,\"rewardSeconds\":2,\"title\":\"T\",\"buttonText\":\"Go\"}");
        // The loading view exists right after open and is null once playing, so it is removed
        // rather than hidden.
        assertNotNull(view(R.id.qy_loading_des_id));

        assertTrue(PlayerHost.await(() -> view(R.id.qy_count_down_btn).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(R.id.qy_trueview_cover_img).getVisibility());
        assertEquals(null, view(R.id.qy_loading_des_id));
        System.out.println("playing: " + countdown());
        // The countdown may read 1 or 2 depending on how far playback got when the check runs; the
        // pattern also requires the trailing space.
        assertTrue(countdown().matches("[12]s后可领取奖励 "));

        assertTrue(PlayerHost.await(() -> events.seen.contains("reward")));
        System.out.println("rewarded: " + countdown());
        assertTrue(countdown().endsWith("关闭"));
        assertTrue(PlayerHost.await(() -> events.seen.contains("complete")));
        assertTrue(endCard());

        view(R.id.qy_trueview_close_img).performClick();
        // The close click adds "close" last, after show, reward and complete, and finishes the
        // activity.
        assertEquals("[show, reward, complete, close]", events.seen.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeRewardAsksAndLeavingGivesNoReward() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        // rewardSeconds 15 against 30000 ms keeps the reward far off, so the back key meets the
        // confirm dialog instead of the end card.
        openPlaying("{\"duration\":30000,\"rewardSeconds\":15}");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(endCard());

        // Reaches the leave label by position: the second child of the second row under the
        // dialog's root, so any change to the dialog layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView leave = (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        assertEquals("关闭广告", leave.getText().toString());
        leave.performClick();
        // Leaving before the reward logs only show and close: no reward and no complete.
        assertEquals("[show, close]", events.seen.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterRewardShowsEndCardThenCloses() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        // rewardSeconds 0 grants the reward as soon as playback runs, so the first back shows the
        // end card and the second one closes.
        openPlaying("{\"duration\":30000,\"rewardSeconds\":0}");
        assertTrue(PlayerHost.await(() -> events.seen.contains("reward")));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(endCard());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No "complete" appears, because the 30000 ms video never ended before the close.
        assertEquals("[show, reward, close]", events.seen.toString());
    }

    @Test
    public void muteTogglesVolumeAndIcon() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        openPlaying("{\"duration\":30000}");
        ImageView voice = view(R.id.qy_video_voice_img);
        voice.performClick();
        // Volume is read on the left channel of the first player: 0 after one click, 1 after the
        // second.
        assertTrue(PlayerHost.await(() -> shadowOf(players.get(0)).getLeftVolume() == 0f));
        // getCreatedFromResId ties the icon shown to the mute drawable resource.
        assertEquals(R.drawable.qy_ic_player_mute, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertTrue(PlayerHost.await(() -> shadowOf(players.get(0)).getLeftVolume() == 1f));
        assertEquals(R.drawable.qy_ic_player_unmute, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void windowFocusPausesAndResumes() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        openPlaying("{\"duration\":30000}");
        ShadowMediaPlayer player = shadowOf(players.get(0));
        // Losing focus pauses the player and regaining it starts it again; both changes are
        // awaited rather than asserted at once.
        controller.windowFocusChanged(false);
        assertTrue(PlayerHost.await(() -> player.getState() == ShadowMediaPlayer.State.PAUSED));
        controller.windowFocusChanged(true);
        assertTrue(PlayerHost.await(() -> player.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void playErrorShowsEndCardAndTellsTheListener() throws Exception {
        // A URL with no registered media makes playback fail: the listener gets error code 4, the
        // end card shows, and no reward is given.
        open("{\"videoUrl\":\"http://127.0.0.1:18080/ssp/missing.mp4\"}");
        assertTrue(PlayerHost.await(() -> events.seen.contains("error 4")));
        assertTrue(endCard());
        assertFalse(events.seen.contains("reward"));
    }

    @Test
    public void coverClickOpensTheLandingPage() throws Exception {
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        // The cover is clicked right after open, without waiting for playback to start.
        open("{\"landingUrl\":\"http://127.0.0.1:18080/ssp/page/landing\"}");
        view(R.id.qy_trueview_cover_img).performClick();
        assertEquals("[show, click]", events.seen.toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LandingPageView);
        // A back key with ACTION_UP removes the landing page from the top of the content view.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof LandingPageView);
    }

    @Test
    public void withoutSessionTheScreenCloses() {
        // Without RewardSession.EXTRA_ID in the Intent the activity finishes during setup.
        QyTrueViewActivity activity = Robolectric.buildActivity(QyTrueViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
