/*
 * Covers IQYInterstitialAdapter on both its bidding path and its load-and-show path. A bid started
 * while a failing init is pending is answered with that init's failure. A loaded ad shows in a
 * Dialog whose views, found by tag, drive the click and the close. Each step is checked in the
 * host events and in the tracking requests recorded since show.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYInterstitialAdapterTest {

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
    }

    /** A bid on an SDK whose init fails is answered with a bidding failure. */
    @Test
    public void aBidOnAFailedInitIsAnsweredWithAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IqyTestSupport.Events events = new IqyTestSupport.Events();
        // The init is started with an empty app id, so the bid that follows gets that init's " |
        // bad id" failure even though it carries app1.
        IQYInitManager.getInstance().initSDK(activity, IqyTestSupport.serverExtras("", "inter-1"));
        new IQYInterstitialAdapter().internalStartBiddingRequest(activity, IqyTestSupport.serverExtras("app1", "inter-1"), new HashMap<>(), events);
        // The answer may come later, so the test waits for any event and then checks there is
        // exactly one.
        IqyTestSupport.waitFor(() -> !events.list.isEmpty());
        assertEquals(List.of("bidfail: | bad id"), events.list);
    }

    @Test
    public void showReportsImpressionAndClickToTheTrackerAndTheHostThenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IqyTestSupport.Events events = new IqyTestSupport.Events();
        IQYInterstitialAdapter adapter = new IQYInterstitialAdapter();
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", "inter-1"), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> events.has("loaded"));
        // isAdReady is true after the load and false again after the close.
        assertTrue(adapter.isAdReady());

        int before = IqyTestSupport.tracked().size();
        // internalShow opens a Dialog, and the latest one from ShadowDialog is taken as the ad.
        adapter.internalShow(activity, events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.findViewById(android.R.id.content);
        assertEquals("inter-1 fullscreen ad 1", ((TextView) content.findViewWithTag("qy_title")).getText().toString());
        IqyTestSupport.waitTracked(before, "e=ad_event_impression");
        // Showing also reports videoStart, right after show.
        assertEquals(List.of("loaded", "show", "videoStart"), events.list);

        content.findViewWithTag("qy_button").performClick();
        // Here the click area is graphic, unlike the banner's button, though the clicked view
        // carries the same qy_button tag.
        IqyTestSupport.waitTracked(before, "e=ad_event_click", "key_click_area=graphic");
        assertEquals("click", events.list.get(3));
        // The click starts the landing page as a new activity from the host activity.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertTrue(landing.getDataString().startsWith("http://127.0.0.1:18080/qy/landing/"));

        content.findViewWithTag("qy_close").performClick();
        // The close dismisses the dialog and is logged as the fifth event.
        assertFalse(dialog.isShowing());
        assertEquals("close", events.list.get(4));
        assertFalse(adapter.isAdReady());
    }
}
