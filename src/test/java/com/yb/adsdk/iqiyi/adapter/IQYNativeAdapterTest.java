/*
 * Checks IQYNativeAdapter's bidding failures and a full native load. With a bidding listener set,
 * a load gives one bid per ad and then "loaded" with three IQYNativeAd objects. The test reads
 * each ad field by field and then prepares the first one on a hand-built view tree. prepare takes
 * the click and close views from ATNativePrepareInfo and adds the ad's media view to the click
 * list. The attached views then drive show, click and dislike on the ad's own event listener.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativePrepareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYNativeAdapterTest {

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
    }

    /** A bid on missing ids, or on an SDK whose init fails, is answered with a bidding failure. */
    @Test
    public void aBidThatCannotLoadIsAnsweredWithAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IqyTestSupport.Events events = new IqyTestSupport.Events();
        // An empty slot id is rejected at once: the call returns true and the failure is already
        // in events, with no wait.
        assertTrue(new IQYNativeAdapter().internalStartBiddingRequest(activity, IqyTestSupport.serverExtras("app1", ""), new HashMap<>(), events));
        assertEquals(List.of("bidfail:app_id or slot_id is empty!"), events.list);

        // As in the interstitial test, an init with an empty app id started first makes the next
        // bid fail with that init's message, after a wait.
        IQYInitManager.getInstance().initSDK(activity, IqyTestSupport.serverExtras("", "native-1"));
        new IQYNativeAdapter().internalStartBiddingRequest(activity, IqyTestSupport.serverExtras("app1", "native-1"), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> events.list.size() == 2);
        // Read at index 1, since events still holds the failure from the empty slot id.
        assertEquals("bidfail: | bad id", events.list.get(1));
    }

    @Test
    public void loadsThreeOrderedAdsWhosePreparedViewsReportImpressionClickAndDislike() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IqyTestSupport.Events events = new IqyTestSupport.Events();
        IQYNativeAdapter adapter = new IQYNativeAdapter();
        // mBiddingListener is set directly so the load also reports bids; each of the three ads
        // bids 150.0 RMB_CENT before "loaded".
        adapter.mBiddingListener = events;
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", "native-1"), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> events.has("loaded"));
        assertEquals(List.of("bid:150.0 RMB_CENT", "bid:150.0 RMB_CENT", "bid:150.0 RMB_CENT", "loaded"), events.list);
        assertEquals(3, events.ads.length);
        for (int i = 0; i < 3; i++) {
            IQYNativeAd ad = (IQYNativeAd) events.ads[i];
            // The descriptions must run 1, 2, 3 in list order.
            assertEquals("ordered by the server's order value", "native-1 native ad " + (i + 1), ad.getDescriptionText());
            assertTrue(ad.getTitle().startsWith("App "));
            assertEquals("Open", ad.getCallToActionText());
            assertTrue(ad.getIconImageUrl().endsWith("-icon.png"));
            assertTrue(ad.getMainImageUrl().endsWith(".png"));
            assertNotNull(ad.getAdMediaView());
        }

        IQYNativeAd ad = (IQYNativeAd) events.ads[0];
        IqyTestSupport.Events adEvents = new IqyTestSupport.Events();
        // The ad's own listener is separate from the adapter's events, so adEvents sees only this
        // ad.
        ad.setEventListener(adEvents);
        LinearLayout root = new LinearLayout(activity);
        TextView title = new TextView(activity);
        Button cta = new Button(activity);
        TextView close = new TextView(activity);
        root.addView(title);
        root.addView(cta);
        root.addView(close);
        ATNativePrepareInfo info = new ATNativePrepareInfo();
        // A resizable ArrayList is passed because prepare adds to the list, and Arrays.asList
        // alone is fixed-size.
        info.setClickViewList(new ArrayList<>(Arrays.asList(title, cta)));
        info.setCloseView(close);
        ad.prepare(root, info);
        // Two click views plus the media view make three.
        assertEquals("the media view joins the click views", 3, info.getClickViewList().size());
        // show is awaited only after root becomes the activity's content.
        activity.setContentView(root);
        IqyTestSupport.waitFor(() -> adEvents.has("show"));

        int before = IqyTestSupport.tracked().size();
        cta.performClick();
        IqyTestSupport.waitTracked(before, "e=ad_event_click");
        // The close view is reported as dislike, not as close.
        close.performClick();
        assertEquals(List.of("show", "click", "dislike"), adEvents.list);
    }
}
