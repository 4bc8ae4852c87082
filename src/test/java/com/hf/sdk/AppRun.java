/*
 * Not a check but a script that prints the visible text of each screen it reaches; nothing is
 * asserted, so the output must be read. Each test starts the stub server and builds by hand the
 * activities Robolectric records as started. It runs the main looper between steps. launch follows
 * the launcher from its consent dialog through the splash to the main class. panel presses the
 * demo panel's load and show buttons for the reward video, native ad and banner, then opens the
 * splash.
 */
package com.hf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polysdk.PolyReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric and prints what the screen shows (README):
 * mvn -q -B test -Dtest=AppRun#launch, and -Dtest=AppRun#panel for the demo panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * Prints a heading, then the tree under root starting two spaces in.
     */
    private static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    /**
     * Walks depth first. An invisible view hides its whole subtree, only TextViews (buttons
     * included) are printed, and each level adds two spaces. A TextView two levels below root
     * therefore prints six spaces in.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Runs PolyReset.reset() before each test, the same reset the app's other tests use.
     */
    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    @Test
    public void launch() throws Exception {
        StubServer.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The launcher shows its consent dialog during setup, so it is the latest dialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        print("launcher dialog", consent.getWindow().getDecorView());
        // Agreeing lets the launcher go on, and idling the main looper runs what the click posted.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records started activities without running them, so the splash is built here
        // from the recorded intent.
        Intent splash = shadowOf(start).getNextStartedActivityForResult().intent;
        Activity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper();
        print("splash for " + splash.getStringExtra("splashKey"), splashScreen.getWindow().getDecorView());
        // Advances the main looper's clock by 4 s so the splash ad can end. The next line reports
        // whether the splash finished and its result code.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        System.out.println("== 4 s later, splash finished: " + splashScreen.isFinishing() + ", result " + shadowOf(splashScreen).getResultCode());
        // Hands the splash's result back to the launcher by hand, since no activity stack returns
        // it here.
        shadowOf(start).receiveResult(splash, Activity.RESULT_OK, null);
        System.out.println("== main class opened: " + shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void panel() throws Exception {
        StubServer.start();
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts the toasts shown while the panel started, and prints the last one.
        System.out.println("== toasts: " + ShadowToast.shownToastCount() + ", last \"" + ShadowToast.getTextOfLatestToast() + "\"");
        print("demo panel", panel.findViewById(android.R.id.content));
        panel.findViewById(R.id.btn_load_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        panel.findViewById(R.id.btn_show_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("== after load and show reward video, toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        panel.findViewById(R.id.btn_load_native).performClick();
        ShadowLooper.idleMainLooper();
        panel.findViewById(R.id.btn_show_native).performClick();
        ShadowLooper.idleMainLooper();
        print("after load and show native", panel.getWindow().getDecorView());
        panel.findViewById(R.id.btn_close_native).performClick();
        panel.findViewById(R.id.btn_load_banner).performClick();
        ShadowLooper.idleMainLooper();
        panel.findViewById(R.id.btn_show_banner).performClick();
        ShadowLooper.idleMainLooper();
        print("after load and show banner", panel.getWindow().getDecorView());
        panel.findViewById(R.id.btn_splash).performClick();
        // The splash button starts SplashActivity for a result, like the launcher does.
        Intent splash = shadowOf(panel).getNextStartedActivityForResult().intent;
        Activity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper();
        print("splash button", splashScreen.getWindow().getDecorView());
    }
}
