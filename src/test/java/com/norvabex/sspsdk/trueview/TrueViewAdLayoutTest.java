/*
 * Calls TrueViewAdLayout.onProgress and onPlayState directly with chosen positions and states, so
 * the countdown text, the close label and the reward can be checked at exact milliseconds without
 * real playback. bind rebuilds the whole screen for each ad JSON, replacing activity and layout,
 * and a single test may call it several times. rewards is never cleared by bind, so reward counts
 * add up across the binds in one test. The close label is reached as the first ClickableSpan in
 * the countdown text.
 */
package com.norvabex.sspsdk.trueview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvabex.sspsdk.PlayerHost;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ybad.RewardSession;

/** The countdown, skip and reward rules, driven by the player's progress ticks (position in ms). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrueViewAdLayoutTest {
    /**
     * Shared by every RewardCounter made in a test; a second bind adds to what the first left.
     */
    private final List<String> rewards = new ArrayList<>();
    private QyTrueViewActivity activity;
    private TrueViewAdLayout layout;

    /** A reward screen for the ad, loading (its video has no surface yet). */
    private void bind(String json) throws Exception {
        PlayerHost.init();
        // Media is registered but no surface is given, so only the direct calls in each test move
        // the countdown.
        PlayerHost.addVideo(PlayerHost.VIDEO, 30000, 100);
        int id = RewardSession.open(PlayerHost.ad(json), new RewardCounter(rewards));
        activity = Robolectric.buildActivity(QyTrueViewActivity.class,
                new Intent().putExtra(RewardSession.EXTRA_ID, id)).setup().get();
        layout = activity.findViewById(R.id.qy_trueview_view);
    }

    private TextView countdownView() {
        return activity.findViewById(R.id.qy_count_down_btn);
    }

    private String countdown() {
        return countdownView().getText().toString();
    }

    private void clickCloseLabel() {
        Spanned text = (Spanned) countdownView().getText();
        // Clicks the first span; it fails with ArrayIndexOutOfBoundsException while the text has
        // no clickable span yet.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(countdownView());
    }

    private boolean endCard() {
        return activity.findViewById(R.id.qy_trueview_close_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void countdownRunsToTheEarlierOfVideoEndAndReward() throws Exception {
        bind("{\"duration\":30000,\"rewardSeconds\":15}");
        // Before any tick the countdown shows the full 15 s left until the reward.
        assertTrue(countdown().startsWith("15s后可领取奖励"));
        // At 3200 ms the time left is 15000 - 3200 = 11800, shown as 11, so the seconds are
        // rounded down.
        layout.onProgress(3200);
        assertTrue(countdown().startsWith("11s"));

        // The 12500 ms video ends before the 15 s reward, so the countdown starts from the video
        // end, 12.5 shown as 12, and countdownText replaces the unit.
        bind("{\"duration\":12500,\"rewardSeconds\":15,\"countdownText\":\"秒\"}");
        assertTrue(countdown().startsWith("12秒"));
        // A tick past the end, 12600 > 12500, shows 0 rather than a negative number.
        layout.onProgress(12600);
        assertTrue(countdown().startsWith("0秒"));
    }

    @Test
    public void skipTimeOffersCloseButNotBeyondTheReward() throws Exception {
        // skipTime is in ms: at 4000 there is no close label, and at 5000 it is appended after the
        // countdown with the separator.
        bind("{\"duration\":30000,\"rewardSeconds\":15,\"skipTime\":5000}");
        layout.onProgress(4000);
        assertFalse(countdown().contains("关闭"));
        layout.onProgress(5000);
        assertTrue(countdown().endsWith("  |  关闭"));
        // Offering close at the skip time does not grant the reward.
        assertTrue(rewards.isEmpty());
        // Closing before the reward opens the confirm dialog, not the end card.
        clickCloseLabel();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(endCard());

        // skipTime 30000 lies past the reward at 15000, so close is offered at the reward point
        // instead, and the text is then the close label alone.
        bind("{\"duration\":30000,\"rewardSeconds\":15,\"skipTime\":30000}");
        layout.onProgress(14000);
        assertFalse(countdown().contains("关闭"));
        layout.onProgress(15000);
        assertEquals("关闭", countdown());

        // Without rewardSeconds, skipTime 0 offers close from the very start.
        bind("{\"duration\":30000,\"skipTime\":0}");
        assertTrue(countdown().endsWith("关闭"));
    }

    @Test
    public void rewardComesOnceAtTheRewardPointOrAtTheEnd() throws Exception {
        bind("{\"duration\":30000,\"rewardSeconds\":15,\"completedText\":\"已获得奖励\"}");
        // 14999 is one ms short of the reward point; 15000 grants it, and neither the tick at
        // 16000 nor state 8 grants it again.
        layout.onProgress(14999);
        assertTrue(rewards.isEmpty());
        layout.onProgress(15000);
        layout.onProgress(16000);
        layout.onPlayState(8);
        assertEquals(1, rewards.size());
        // completedText replaces the countdown once the reward is given, the close label follows
        // it, and state 8 brings up the end card.
        assertEquals("已获得奖励  |  关闭", countdown());
        assertTrue(endCard());

        bind("{\"duration\":30000,\"rewardSeconds\":15}");
        // On a fresh screen with no ticks, state 8 alone grants the reward; the count is 2 because
        // rewards still holds the first bind's entry.
        layout.onPlayState(8);
        assertEquals(2, rewards.size());
    }

    @Test
    public void closeAfterTheRewardShowsTheEndCard() throws Exception {
        bind("{\"duration\":30000,\"rewardSeconds\":2}");
        // At 2000 ms the reward for rewardSeconds 2 is reached, so the close label leads straight
        // to the end card and no dialog is shown.
        layout.onProgress(2000);
        clickCloseLabel();
        assertTrue(endCard());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Keeps the reward calls. */
    static class RewardCounter implements com.norvabex.sspsdk.IQyRewardVideoAd.IAdInteractionListener {
        /**
         * Points at the test's own list, so every counter created by bind adds to the same list.
         */
        final List<String> rewards;

        RewardCounter(List<String> rewards) {
            this.rewards = rewards;
        }

        public void onAdShow() { }
        public void onVideoComplete() { }
        public void onVideoError(int code, String message) { }
        public void onAdClose() { }
        public void onAdNextShow() { }
        public void onAdClick() { }
        public void onRewardVerify(HashMap<String, Object> rewardInfo) { rewards.add("reward"); }
    }
}
