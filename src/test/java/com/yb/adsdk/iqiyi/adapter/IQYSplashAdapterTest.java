/*
 * Checks the splash adapter on the Robolectric main looper. A loaded splash is added as one child
 * of the given container and reports show and click. It is dismissed once its display time runs
 * out, after which the adapter is no longer ready. A slot whose answer comes after the load
 * timeout reports only the timeout and drops the late answer.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYSplashAdapterTest {

    private Activity activity;
    private final IqyTestSupport.Events events = new IqyTestSupport.Events();
    /**
     * JUnit creates a new test instance for each test, so each test gets its own adapter.
     */
    private final IQYSplashAdapter adapter = new IQYSplashAdapter();

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theSplashShowsInTheContainerAndIsDismissedWhenItsTimeIsOver() throws Exception {
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", "splash-1"), new HashMap<>(), events);
        IqyTestSupport.waitFor(() -> events.has("loaded"));
        assertTrue(adapter.isAdReady());

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        adapter.internalShow(activity, container, events);
        assertEquals(1, container.getChildCount());
        IqyTestSupport.waitFor(() -> events.has("show"));
        // The click goes to the view tagged qy_image inside the splash view.
        container.getChildAt(0).findViewWithTag("qy_image").performClick();

        // Advancing the main looper's clock five seconds lets the splash's countdown end and its
        // dismiss run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("loaded", "show", "click", "dismiss"), events.list);
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void aSlotAnsweringAfterItsTimeoutReportsTheTimeoutOnly() throws Exception {
        adapter.mBiddingListener = events;
        adapter.internalLoad(activity, IqyTestSupport.serverExtras("app1", "splash-slow"), new HashMap<>(), events);
        // The first idle runs what the load posted at once; the second moves the clock three
        // seconds ahead so the load timeout fires before the slow slot answers.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("bidfail:ad load timeout", "error::onTimeout"), events.list);

        // Real time, not looper time, lets the slow answer arrive; the idle then delivers anything
        // it posted, and the list must still hold only the two timeout lines.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertEquals("the late answer is dropped", 2, events.list.size());
    }
}
