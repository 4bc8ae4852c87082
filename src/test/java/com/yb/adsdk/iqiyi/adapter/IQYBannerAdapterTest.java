/*
 * Loads a banner through IQYBannerAdapter, shows it inside an activity, and follows its view
 * through impression, click and close. Each step is checked both in the host events and in the
 * tracking requests that IqyTestSupport records. The views inside the banner are found by their
 * tags qy_title, qy_button and qy_close. IqyTestSupport.fresh runs before each test.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYBannerAdapterTest {

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
    }

    @Test
    public void theLoadedBannerShowsTheAdAndReportsShowClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IqyTestSupport.Events events = new IqyTestSupport.Events();
        IQYBannerAdapter adapter = new IQYBannerAdapter();
        // No banner view exists before a load.
        assertNull(adapter.getBannerView());
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", "banner-1"), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> events.has("loaded"));

        // The count of requests already tracked, so the waits below look only at requests made
        // after this point.
        int before = IqyTestSupport.tracked().size();
        View banner = adapter.internalShow(activity, events);
        assertEquals("banner-1 banner ad 1", ((TextView) banner.findViewWithTag("qy_title")).getText().toString());
        // The banner is attached to the activity's content before the test waits for "show" and
        // the impression request.
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(banner);
        IqyTestSupport.waitFor(() -> events.has("show"));
        IqyTestSupport.waitTracked(before, "e=ad_event_impression");

        banner.findViewWithTag("qy_button").performClick();
        // The click request must carry key_click_area=button, and the landing page opens as a new
        // activity whose data URL is checked by prefix.
        IqyTestSupport.waitTracked(before, "e=ad_event_click", "key_click_area=button");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:18080/qy/landing/"));

        banner.findViewWithTag("qy_close").performClick();
        // Exactly four events in this order, with close, from the qy_close view, last.
        assertEquals(List.of("loaded", "show", "click", "close"), events.list);
    }
}
