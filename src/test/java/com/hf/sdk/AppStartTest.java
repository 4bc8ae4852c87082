/*
 * Runs the real MainApplication under Robolectric against a stub server started once for the
 * class, resetting with PolyReset before each test. The tests follow start-up in order: the
 * application's config and downloaded settings, then settings saved by an earlier start, then the
 * first-run flag kept in the "yb_init" preferences. The last test runs the launcher's consent,
 * splash and hand-off to the Unity main activity, after which the demo panel must still load a
 * reward video.
 */
package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.core.Settings;
import com.yb.adsdk.iqiyi.adapter.IqyTestSupport;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polysdk.PolyReset;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The app as the manifest starts it: the application, then the launcher's flow to the main class. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    /**
     * Started once for the class, since the settings the application downloads come from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void applicationLoadsConfigAndSettings() throws Exception {
        // The manifest's application class runs here, unlike tests that configure a plain
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("topon", InitManager.NETWORK);
        assertEquals("sk_topon_demo", RemoteConfig.SK);
        // Only the leading bracket is checked, not the blend setting's content.
        assertTrue(InitManager.BLEND_AD_SETTING.startsWith("["));
        // The settings server's file for the main package names an X1ID; once it arrives WuTong attaches.
        IqyTestSupport.waitFor(() -> "x1-demo".equals(SettingManager.instance().getSettings().X1ID));
        IqyTestSupport.waitFor(() -> InitManager.wutongAttached);
        assertTrue(SettingManager.instance().getSettings().PAUSE_SWITCH);
    }

    @Test
    public void settingsOfAnEarlierStartApplyAtOnce() throws Exception {
        // Waits until an earlier start has saved settings, so there is something to fall back on.
        IqyTestSupport.waitFor(() -> InitManager.savedSettings() != null);
        // A new process starts without settings; the server has none for this package.
        Field settings = SettingManager.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(SettingManager.instance(), new Settings());
        // The download finds nothing for this package, yet the saved X1ID must be in force as soon
        // as the call returns.
        SettingManager.instance().downloadSettingFile("com.hf.none", "");
        assertEquals("x1-demo", SettingManager.instance().getSettings().X1ID);
    }

    @Test
    public void laterStartAfterConsentRunsTheFullInit() {
        // Consent is stored in "yb_privacy" before the launcher is built, as an earlier start
        // would have left it.
        RuntimeEnvironment.getApplication().getSharedPreferences("yb_privacy", 0).edit().putBoolean("agreed", true).apply();
        assertTrue(InitManager.isFirstBlood());
        Robolectric.buildActivity(StartActivity.class).setup();
        // The full init copies um_app_key into the poly manager's app name, so this equality shows
        // it ran.
        assertEquals(InitManager.um_app_key, PolyManager.Instance().app_name);
    }

    @Test
    public void firstRunLastsUntilLost() {
        assertTrue(InitManager.isFirstBlood());
        // lostFirstBlood must write first_blood as false to "yb_init".
        InitManager.lostFirstBlood();
        // A restart reads the flag back from the preferences.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yb_init", 0);
        // init reads the flag back from the preferences, so isFirstBlood stays false.
        InitManager.init(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getBoolean("first_blood", true));
        assertFalse(InitManager.isFirstBlood());
    }

    @Test
    public void launcherAsksConsentThenSplashThenMainClass() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // Permissions count as ended only once consent is accepted.
        assertFalse(InitManager.permissions_end);
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(InitManager.permissions_end);

        // The launcher starts the splash for a result, passing RemoteConfig.SK as splashKey.
        Intent splash = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(RemoteConfig.SK, splash.getStringExtra("splashKey"));

        // The splash loads and shows its ad, which ends after a few seconds; the launcher then opens the main class.
        Activity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper();
        // One child in the splash container means the splash ad was attached.
        assertEquals(1, SDKBridge.getSplashContainer().getChildCount());
        // Four seconds of looper time lets the ad end. RESULT_OK is then fed back by hand.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splashActivity.isFinishing());
        shadowOf(start).receiveResult(splash, Activity.RESULT_OK, null);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself after opening the main class.
        assertTrue(start.isFinishing());

        // The ad host that opens after the flow still builds its pools.
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel.findViewById(R.id.btn_load_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SDKBridge.isRewardVideoReady());
    }
}
