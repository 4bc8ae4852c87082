/*
 * Builds the demo panel MainActivity against the stub server, resetting with PolyReset before each
 * test. Buttons are pressed through tap, which clicks and then drains the main looper so posted
 * work finishes before the assertions. Each ad kind is judged by what appears. Start-up and the
 * reward show as toasts. Native, banner and splash ads are SDK views found by id or by the ad key
 * in their text. The pause screen and splash are activities Robolectric records and the test
 * builds by hand. Info feeds are judged by the panel's child count.
 */
package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.iqiyi.adapter.IqyTestSupport;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdPauseActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import ybad.DeviceJudge;

/** The demo panel: its start, and each of its buttons through MainActivity.onClick. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Drains the main looper after each click; without it, work the click posts would not have run
     * when the test looks.
     */
    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup() runs create, start and resume. Idling afterwards lets the start-up toasts and posted
     * init finish.
     */
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startShowsToastsKeepsGbValuesAndHostsAds() {
        MainActivity activity = open();
        assertTrue(ShadowToast.showedToast("初始化完成"));
        // The expected text is built the same way the toast is, from Build.BRAND and DeviceJudge's
        // verdict.
        assertTrue(ShadowToast.showedToast("手机品牌：" + android.os.Build.BRAND + " 我的判定：" + DeviceJudge.judge()));
        // The panel's start must store GB_DEVICE_ID in the "yb_init" preferences.
        assertEquals("YOUR_GB_DEVICE_ID", RuntimeEnvironment.getApplication().getSharedPreferences("yb_init", 0)
                .getString("GB_DEVICE_ID", null));
        // Both the poly manager and the bridge must hold this panel as their activity.
        assertSame(activity, PolyManager.getActivity());
        assertSame(activity, SDKBridge.getUnityPlayerActivity());
        assertTrue(PolyManager.Instance().isWaterFallInit());
    }

    @Test
    public void rewardVideoLoadsThenShowsAndRewards() {
        MainActivity activity = open();
        tap(activity, R.id.btn_load_reward_video);
        // Loading alone must make the reward video ready before show is tapped.
        assertTrue(SDKBridge.isRewardVideoReady());
        tap(activity, R.id.btn_show_reward_video);
        // The reward toast must be the latest one, shown after the video.
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeShowsOverThePanelAndCloses() {
        MainActivity activity = open();
        tap(activity, R.id.btn_load_native);
        tap(activity, R.id.btn_show_native);
        // The title view comes from the SDK's R, not the app's, and its text carries the native
        // key.
        View title = activity.findViewById(com.yb.adsdk.R.id.native_title);
        assertNotNull(title);
        assertTrue(((TextView) title).getText().toString().contains("nk_topon_demo"));
        tap(activity, R.id.btn_close_native);
        // findViewById also finds hidden views, so null here means the native view was removed,
        // not just hidden.
        assertNull(activity.findViewById(com.yb.adsdk.R.id.native_title));
    }

    @Test
    public void interImageShowsOnThePauseScreen() throws Exception {
        MainActivity activity = open();
        // The pause screen depends on PAUSE_SWITCH from the downloaded settings, so the test waits
        // for it.
        IqyTestSupport.waitFor(() -> SettingManager.instance().getSettings().PAUSE_SWITCH);
        // The cool-down is reset first so it does not decide whether the image shows.
        tap(activity, R.id.btn_reset_cool_down);
        tap(activity, R.id.btn_load_inter_image);
        tap(activity, R.id.btn_show_inter_image);
        // Showing the inter image opens AdPauseActivity rather than drawing on the panel.
        Intent pause = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPauseActivity.class.getName(), pause.getComponent().getClassName());
        ActivityController<AdPauseActivity> controller = Robolectric.buildActivity(AdPauseActivity.class, pause).setup();
        // While alive, the pause screen is the bridge's mAdActivity; destroy must clear it again.
        assertSame(controller.get(), SDKBridge.mAdActivity);
        // 200 ms of looper time passes before the test looks for the image's views.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(controller.get().findViewById(com.yb.adsdk.R.id.native_title));
        // The ad's close button must finish the pause screen.
        controller.get().findViewById(com.yb.adsdk.R.id.native_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull(SDKBridge.mAdActivity);
    }

    /** The views under root whose text holds the given text. */
    private static List<View> withText(View root, String text) {
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so any view whose text
        // contains the given text is counted.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void splashButtonShowsTheSplashAdUntilItEnds() {
        MainActivity activity = open();
        tap(activity, R.id.btn_splash);
        Intent splash = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(RemoteConfig.SK, splash.getStringExtra("splashKey"));
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper();
        // Exactly one view under the splash container contains the splash key.
        assertEquals(1, withText(SDKBridge.getSplashContainer(), RemoteConfig.SK).size());
        assertFalse(screen.isFinishing());
        // The ad ends before the COUNT_DOWN of the settings.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        // The splash must return RESULT_OK when its ad ends.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void bannerButtonsShowAndCloseMainAndExtraBanner() {
        MainActivity activity = open();
        tap(activity, R.id.btn_load_banner);
        tap(activity, R.id.btn_show_banner);
        View content = activity.findViewById(android.R.id.content);
        // The main banner shows BSK in exactly one view. The extra banner only needs its key
        // bn_topon_demo somewhere.
        assertEquals(1, withText(content, RemoteConfig.BSK).size());
        assertFalse(withText(content, "bn_topon_demo").isEmpty());
        tap(activity, R.id.btn_close_banner);
        // Closing must remove both banners from the content.
        assertTrue(withText(content, RemoteConfig.BSK).isEmpty());
        assertTrue(withText(content, "bn_topon_demo").isEmpty());
    }

    @Test
    public void infoFeedTapReplacesItsView() {
        MainActivity activity = open();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted before the taps, so only the views they add are measured.
        int before = content.getChildCount();
        tap(activity, R.id.btn_info_template);
        tap(activity, R.id.btn_info_template);
        tap(activity, R.id.btn_info_self_render);
        // Three taps add two children: the second template tap replaces the first template view,
        // and the self-render tap adds one more. With 5 children before, 7 are expected after.
        assertEquals(before + 2, content.getChildCount());
    }
}
