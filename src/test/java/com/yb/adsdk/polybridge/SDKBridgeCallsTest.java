/*
 * Calls the bridge's static entry points the way the game does and checks each one through what it
 * changes: the vibrator, the content view, the latest dialog, the next started activity, the log,
 * and the state of the init manager and the ad pool. Statics survive between tests, so each test
 * starts from PolyReset. Tests that need the network start the stub server themselves and poll the
 * main looper with IqyTestSupport.waitFor.
 */
package com.yb.adsdk.polybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.sdk.MainActivity;
import com.yb.adsdk.iqiyi.adapter.IqyTestSupport;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.PolyReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The game's other calls on the bridge, each through what it names. */
@RunWith(RobolectricTestRunner.class)
public class SDKBridgeCallsTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    @Test
    public void whitelistMatchesOaidOrImeiAndIgnoresZeroOaid() {
        // The device ids are static fields of the init manager and the whitelist check runs on
        // them, so each step sets them directly and the end clears both for the tests after this
        // one.
        InitManager.IMEI = "";
        InitManager.OAID = "7d0c1a2b-3c4d-4e5f-8a9b-0c1d2e3f4a5b";
        assertTrue(SDKBridge.isWhiteUser());
        InitManager.OAID = "00000000-0000-0000-0000-000000000000";
        assertFalse(SDKBridge.isWhiteUser());
        // The OAID alone no longer matches here, so the IMEI alone makes the user white.
        InitManager.IMEI = "860000000000001";
        assertTrue(SDKBridge.isWhiteUser());
        InitManager.OAID = "1f2e3d4c-0000-4000-8000-000000000001";
        InitManager.IMEI = "860000000000002";
        assertTrue("an entry with no oaid matches by imei", SDKBridge.isWhiteUser());
        InitManager.IMEI = "";
        InitManager.OAID = "";
    }

    @Test
    public void uiCallsOnTheGameActivity() {
        // The bridge calls below take no activity argument; they act on this game activity once it
        // is set up.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The duration arrives as a string and the shadow vibrator reads back 300 ms.
        SDKBridge.Vibrate("300");
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        SDKBridge.createGuidanceBtn();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The guidance button is the last child added to the content frame.
        ImageView guidance = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(com.yb.adsdk.R.drawable.guidance, shadowOf(guidance.getDrawable()).getCreatedFromResId());
        assertTrue(guidance.isClickable());
        // The test keeps the same view reference, so deletion shows as a cleared drawable and a
        // view that is no longer clickable.
        SDKBridge.deleteGuidanceBtn();
        assertNull(guidance.getDrawable());
        assertFalse(guidance.isClickable());

        SDKBridge.showUpdateDialog(game);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(update);
        assertEquals("发现新版本", shadowOf(update).getTitle().toString());

        SDKBridge.openKFActivity();
        Intent service = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals(InitManager.CUSTOMER_SERVICE_URL, service.getDataString());

        SDKBridge.showNoviceGuidance(0);
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("点击屏幕开始游戏", ((TextView) guide.findViewById(android.R.id.message)).getText().toString());
        // The negative button turns the guidance off for good; idling runs anything the click
        // posted to the main looper before the flag is read.
        guide.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(InitManager.noviceGuidanceIsForeverClose());
    }

    /**
     * Both times are zero; only the action and the position vary between calls.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void guidanceButtonMovesOnADragAndOpensOnATap() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKBridge.createGuidanceBtn();
        ViewGroup content = game.findViewById(android.R.id.content);
        View guidance = content.getChildAt(content.getChildCount() - 1);
        Dialog before = ShadowDialog.getLatestDialog();
        // A down at x 10, a move, and an up at x 200 move the button by 200 − 10 = 190. Because it
        // moved, the up opens no dialog, so the latest dialog stays the same.
        touch(guidance, MotionEvent.ACTION_DOWN, 10, 10);
        touch(guidance, MotionEvent.ACTION_MOVE, 200, 300);
        touch(guidance, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(190f, guidance.getTranslationX(), 0.01f);
        assertSame(before, ShadowDialog.getLatestDialog());
        // A down and an up at the same point count as a tap, which opens a new dialog.
        touch(guidance, MotionEvent.ACTION_DOWN, 200, 300);
        touch(guidance, MotionEvent.ACTION_UP, 200, 300);
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void remoteConfigAnswersWhatTheServiceHolds() throws Exception {
        StubServer.start();
        // Remote config arrives asynchronously once the server is up, so the test polls until
        // ab_group reads b before it checks the AB-group call.
        IqyTestSupport.waitFor(() -> "b".equals(SDKBridge.getConfigValue("ab_group")));
        assertEquals("b", SDKBridge.getABGroupId(RuntimeEnvironment.getApplication(), "ab_group"));
        // A key the service does not hold gives null.
        assertNull(SDKBridge.getConfigValue("unset"));
    }

    @Test
    public void downloadedWaterfallBuildsThePool() throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(game);
        // The waterfall arrives asynchronously; a reward-video load finds agents only after the
        // pool reports its waterfall is set up.
        SDKBridge.downloadWaterFallFile(game, "demo", "waterfall.json");
        IqyTestSupport.waitFor(() -> PolyManager.Instance().isWaterFallInit());
        SDKBridge.loadRewardVideo();
        ShadowLooper.idleMainLooper();
        assertTrue(SDKBridge.isRewardVideoReady());
    }

    @Test
    public void analyticsEventsReachTheAnalyticsSdk() {
        // Cleared so only this call's lines are searched; the event shows up in the analytics
        // SDK's log, with the level after trackGameStartLevel=.
        ShadowLog.clear();
        SDKBridge.startLevel("3");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent trackGameStartLevel=3")));
    }
}
