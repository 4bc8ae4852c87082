/*
 * Drives the reward-video adapter against the stub server and checks, through one shared recorder,
 * the order of what it tells the host. A good slot gives a bid line and then loaded; a bad one
 * gives a bid failure and then a load error carrying the SDK's code. Showing opens the reward
 * screen, and that screen's callbacks reach the host in order. Each test resets the init manager
 * and builds a fresh activity before any load.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import ybad.RewardSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYRewardVideoAdapterTest {

    private Activity activity;
    /**
     * Serves as load listener, bidding listener and show listener at once, so every result lands
     * in one list in arrival order.
     */
    private final IqyTestSupport.Events events = new IqyTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns only once the last recorded line is loaded or an error, so the bid line before it is
     * already present; waitFor fails the test after about ten seconds otherwise.
     */
    private IQYRewardVideoAdapter load(String slotId) throws InterruptedException {
        IQYRewardVideoAdapter adapter = new IQYRewardVideoAdapter();
        // The same recorder takes the bidding callbacks, which is why every expected list here
        // starts with a bid or bidfail line.
        adapter.mBiddingListener = events;
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", slotId), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> !events.list.isEmpty() && events.list.get(events.list.size() - 1).matches("loaded|error.*"));
        return adapter;
    }

    @Test
    public void loadBidsTheAdsPriceAndShowOpensTheRewardScreenWhoseEventsReachTheHost() throws Exception {
        IQYRewardVideoAdapter adapter = load("reward-1");
        assertEquals(List.of("bid:150.0 RMB_CENT", "loaded"), events.list);
        assertTrue(adapter.isAdReady());

        adapter.internalShow(activity, events);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity", started.getComponent().getClassName());
        // The adapter hands the ad and its listener to the reward screen through a session kept
        // under the id carried in the intent. Firing that listener below plays the screen's part.
        RewardSession session = RewardSession.take(started.getIntExtra(RewardSession.EXTRA_ID, 0));
        assertNotNull(session);
        assertTrue(session.ad.getVideoUrl().startsWith("http://127.0.0.1:18080/qy/media/"));

        session.listener.onAdShow();
        session.listener.onAdClick();
        session.listener.onRewardVerify(new HashMap<>());
        session.listener.onVideoComplete();
        session.listener.onAdClose();
        // subList(2, 7) skips the bid and loaded lines; the five screen callbacks map one to one
        // onto show, click, reward, videoEnd and close.
        assertEquals(List.of("show", "click", "reward", "videoEnd", "close"), events.list.subList(2, 7));
        assertFalse(adapter.isAdReady());

        // After close the adapter is no longer ready, so a second show reports a play failure with
        // an empty code instead of starting the screen again.
        adapter.internalShow(activity, events);
        assertEquals("a shown ad is not shown again", "videoError::mIQyRewardVideoAd is not valid", events.list.get(7));
    }

    @Test
    public void loadErrorsCarryTheSdkCodes() throws Exception {
        // An empty slot id fails before any request: the bid failure and the load error carry the
        // same message, and the error code is empty.
        load("");
        assertEquals(List.of("bidfail:app_id or slot_id is empty!", "error::app_id or slot_id is empty!"), events.list);
        events.list.clear();

        // For these slots the stub server answers without a usable ad; the bid failure stays
        // generic while the load error carries the SDK's numeric code and message.
        load("reward-empty");
        assertEquals(List.of("bidfail:ad load fail", "error:5002:广告素材不存在"), events.list);
        events.list.clear();

        load("reward-novideo");
        assertEquals(List.of("bidfail:ad load fail", "error:5001:激励广告无视频素材，或视频已过期"), events.list);
    }
}
