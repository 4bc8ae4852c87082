/*
 * Checks two behaviours tied to the game activity's lifecycle. A banner load scheduled by the
 * timer manager does not count down while the activity is paused. Coming back from the background
 * opens the splash activity, except just after a payment was begun. ActivityController drives
 * pause, stop, restart and resume, and the test advances the main looper's clock by hand.
 */
package com.yb.adsdk.polysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hf.sdk.MainActivity;
import com.yb.adsdk.polyactivity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The demo panel's lifecycle: timed banner loads pause with it; the splash comes back after the background. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    /** An agent that counts its loads. */
    static class CountingAgent extends AdAgent {
        /**
         * Counts loadAd calls; init and showAd do nothing, so only the timer decides when a load
         * happens.
         */
        int loads;

        @Override
        public void init(Activity activity) {
        }

        @Override
        public void loadAd() {
            loads++;
        }

        @Override
        public void showAd() {
        }
    }

    @Test
    public void timedLoadWaitsWhilePaused() {
        ActivityController<MainActivity> panel = Robolectric.buildActivity(MainActivity.class).setup();
        CountingAgent banner = new CountingAgent();
        // Timeline for a delay of 10: 4 s run, then 20 s paused give no load; after resume, 5 s
        // more (9 s counted) still give none, and 2 s more (11 s) give one. Paused time is not
        // counted, and the delay is in seconds.
        AdTimerManager.delayLoadBanner(banner, 10);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        panel.pause();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(0, banner.loads);
        panel.resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, banner.loads);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, banner.loads);
    }

    /** Sends the panel to the background and back; the name of the activity it opened then, or null. */
    private static String returnFromBackground(ActivityController<MainActivity> panel) {
        // Pause and stop send the panel to the background; restart and resume bring it back, which
        // is when any splash starts.
        panel.pause().stop();
        panel.restart().resume();
        // Reading the next started activity also takes it from the shadow's queue, so each call
        // sees only what that return opened.
        android.content.Intent next = shadowOf(panel.get()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashReturnsAfterBackgroundButNotAfterPay() {
        ActivityController<MainActivity> panel = Robolectric.buildActivity(MainActivity.class).setup();
        // The first round trip's result is not checked; from the second one on, the splash is
        // expected.
        returnFromBackground(panel);
        assertEquals(SplashActivity.class.getName(), returnFromBackground(panel));
        // Marking a payment holds back the splash for the next return only; the return after that
        // opens it again.
        UnclockSplashManager.IsPay();
        assertNull(returnFromBackground(panel));
        assertEquals(SplashActivity.class.getName(), returnFromBackground(panel));
    }

    @Test
    public void payTripInsideTheAppKeepsNoFlag() {
        ActivityController<MainActivity> panel = Robolectric.buildActivity(MainActivity.class).setup();
        UnclockSplashManager.IsPay();
        // A second activity set up and later destroyed plays the payment screen. Its trip clears
        // the pay flag, so a later return shows the splash.
        ActivityController<Activity> cashier = Robolectric.buildActivity(Activity.class).setup();
        panel.pause().stop();
        panel.restart().resume();
        cashier.pause().stop().destroy();
        assertEquals(SplashActivity.class.getName(), returnFromBackground(panel));
    }
}
