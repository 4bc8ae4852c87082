/*
 * Checks the rules the ad pools rest on, mostly with agents that need no network. FixedAgent is
 * ready as soon as it loads and reports a set eCPM, so PolyManager's choice among ready agents can
 * be traced by hand. Other tests build the game activity so the pool, the native agent and the
 * bridge run on the configured demo units, and some read the private pool through reflection.
 * Settings and statics are shared, so tests that rely on start-up state call PolyReset first.
 */
package com.yb.adsdk.polysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.hf.sdk.MainActivity;

import com.yb.adsdk.agent.AdAgentSimpleFactory;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.StringUtils;
import com.yb.adsdk.topon.BannerAdAgent;
import com.yb.adsdk.topon.NativeAdAgent;
import com.yb.adsdk.topon.RewardVideoAdAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The rules under the pools: agent states, order and choice, split keys, the factory and the cool-down. */
@RunWith(RobolectricTestRunner.class)
public class PolyRulesTest {

    /** An agent with a fixed eCPM that is ready once loaded and records its shows. */
    static class FixedAgent extends AdAgent {
        /**
         * Returned as the top eCPM, the value the pool compares when no network is preferred.
         */
        final double ecpm;
        /**
         * shows and closes count calls, so a test can tell which agent the pool picked and which
         * one it closed.
         */
        int shows;
        int closes;

        /**
         * The ad key joins network and index with an underscore, e.g. topon with index 0 gives
         * topon_0, which the failure callback then reports as its resource id.
         */
        FixedAgent(EnumUtil.NetWork netWork, int index, double ecpm) {
            this.ecpm = ecpm;
            this.index = index;
            mAdUnitProp = new AdUnitProp(index, 0f, netWork, "app", netWork + "_" + index,
                    EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo);
        }

        @Override
        public void init(Activity activity) {
        }

        /**
         * Goes from load start straight to load finished, so a loaded agent is cached at once.
         */
        @Override
        public void loadAd() {
            setAdStatusChange(AdStatus.onLoadAdStart);
            setAdStatusChange(AdStatus.onLoadAdFinished);
        }

        @Override
        public double getTopEcpm() {
            return ecpm;
        }

        @Override
        public void showAd() {
            shows++;
            // Reporting onShowAd clears the cached state, so the agent must load again before it
            // can be picked.
            setAdStatusChange(AdStatus.onShowAd);
        }

        @Override
        public void closeAd() {
            closes++;
            // The base close is still called so the listener hears the close.
            super.closeAd();
        }
    }

    @Test
    public void statusKeepsLoadingAndCachedAndTellsListener() {
        List<String> heard = new ArrayList<>();
        FixedAgent agent = new FixedAgent(EnumUtil.NetWork.topon, 0, 1);
        // onLoadEnd hears true for a finished load and false for a load error, each after the
        // listener's own call, as the expected order shows.
        agent.onLoadEnd = ok -> heard.add("end " + ok);
        agent.setChannelSDKListener(new ChannelSDKListener() {
            public void onChannelShowSplashFinished() {
            }

            public void onChannelRequestVideoSuccess() {
                heard.add("loaded");
            }

            public void onChannelRequestVideoFailure(String resourceId, String errorMsg) {
                heard.add("failed " + resourceId + " " + errorMsg);
            }

            public void onChannelRewarded(boolean yes) {
                heard.add("rewarded");
            }

            public void onAdClose() {
                heard.add("closed");
            }
        });
        agent.setAdStatusChange(AdAgent.AdStatus.onLoadAdStart);
        assertTrue(agent.isLoading());
        agent.setAdStatusChange(AdAgent.AdStatus.onLoadAdFinished);
        assertFalse(agent.isLoading());
        assertTrue(agent.isCached());
        agent.setAdStatusChange(AdAgent.AdStatus.onShowAd);
        assertFalse(agent.isCached());
        agent.setAdStatusChange(AdAgent.AdStatus.onLoadAdStart);
        // The failure callback gets the agent's ad key as resource id and this message as the
        // error.
        agent.setAdStatusChange(AdAgent.AdStatus.onLoadAdError, "no fill");
        assertFalse(agent.isLoading());
        agent.closeAd();
        // The show and the second load start add no lines; only the finished load, the error and
        // the close are heard.
        assertEquals(Arrays.asList("loaded", "end true", "failed topon_0 no fill", "end false", "closed"), heard);
    }

    @Test
    public void agentsSortByIndexKeepingTies() {
        // Agents sort by index, lowest first; b and c tie on index 1 and keep their list order
        // because Collections.sort is stable.
        FixedAgent a = new FixedAgent(EnumUtil.NetWork.topon, 2, 0);
        FixedAgent b = new FixedAgent(EnumUtil.NetWork.tobid, 1, 0);
        FixedAgent c = new FixedAgent(EnumUtil.NetWork.mobrain, 1, 0);
        List<AdAgent> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list);
        assertEquals(Arrays.asList(b, c, a), list);
    }

    @Test
    public void showPicksPreferredNetworkElseHighestEcpmOfReadyAgents() {
        PolyManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // First choice, with no network preferred: the ready agents have eCPMs 5, 8 and 20, so
        // tobid (20) is shown. The mobrain agent at 99 never loaded and is skipped.
        FixedAgent toponLow = new FixedAgent(EnumUtil.NetWork.topon, 0, 5);
        FixedAgent toponHigh = new FixedAgent(EnumUtil.NetWork.topon, 1, 8);
        FixedAgent tobid = new FixedAgent(EnumUtil.NetWork.tobid, 2, 20);
        FixedAgent mobrainUnready = new FixedAgent(EnumUtil.NetWork.mobrain, 3, 99);
        for (FixedAgent agent : Arrays.asList(toponLow, toponHigh, tobid)) {
            agent.loadAd();
        }
        EnumMap<EnumUtil.AdType, List<AdAgent>> pool = new EnumMap<>(EnumUtil.AdType.class);
        pool.put(EnumUtil.AdType.RewardVideo, new ArrayList<>(Arrays.asList(toponLow, toponHigh, tobid, mobrainUnready)));

        // Both show settings are cleared, so the first show depends on eCPM alone.
        SettingManager.instance().getSettings().AD_SHOW_NETWORK = "";
        SettingManager.instance().getSettings().AD_SHOW_TOPON = "";
        PolyManager.Instance().showAdSingle(pool, EnumUtil.AdType.RewardVideo);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tobid.shows);

        // tobid loads again after its show cleared it. With topon preferred, the higher topon
        // agent (8 over 5) is shown even though tobid's 20 is higher.
        toponHigh.loadAd();
        tobid.loadAd();
        SettingManager.instance().getSettings().AD_SHOW_NETWORK = "topon";
        PolyManager.Instance().showAdSingle(pool, EnumUtil.AdType.RewardVideo);
        ShadowLooper.idleMainLooper();
        assertEquals(1, toponHigh.shows);
        assertEquals(0, toponLow.shows);
        assertEquals(0, mobrainUnready.shows);
        // The settings object is shared with later tests, so the preference is cleared again.
        SettingManager.instance().getSettings().AD_SHOW_NETWORK = "";
    }

    @Test
    public void closeTakesDownTheAgentThatWasShown() {
        PolyManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        FixedAgent unready = new FixedAgent(EnumUtil.NetWork.topon, 0, 1);
        FixedAgent shown = new FixedAgent(EnumUtil.NetWork.topon, 1, 1);
        shown.loadAd();
        EnumMap<EnumUtil.AdType, List<AdAgent>> pool = new EnumMap<>(EnumUtil.AdType.class);
        pool.put(EnumUtil.AdType.Banner, new ArrayList<>(Arrays.asList(unready, shown)));
        // Only the ready agent can be shown, and the close reaches only that agent, not every
        // agent of the type.
        PolyManager.Instance().showAdSingle(pool, EnumUtil.AdType.Banner);
        PolyManager.Instance().closeAdSingle(pool, EnumUtil.AdType.Banner);
        // Counts are checked only after the idle, so whatever show and close posted to the main
        // looper has run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.shows);
        assertEquals(1, shown.closes);
        assertEquals(0, unready.closes);
    }

    /** A reset rebuilds the main pool from its own units, and a blank key takes the configured key of its type. */
    @Test
    @SuppressWarnings("unchecked")
    public void resetRebuildsThePoolWithEachTypesConfiguredKey() throws Exception {
        PolyReset.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        PolyManager poly = PolyManager.Instance();
        poly.resetWaterFallAndPool("", "", "", "", "", "", "");
        // mManagerMap is private, so the rebuilt pool is read through reflection.
        Field field = PolyManager.class.getDeclaredField("mManagerMap");
        field.setAccessible(true);
        Map<EnumUtil.AdType, List<AdAgent>> pool = (Map<EnumUtil.AdType, List<AdAgent>>) field.get(poly);
        assertEquals(1, pool.get(EnumUtil.AdType.RewardVideo).size());
        assertEquals("sk_topon_demo", pool.get(EnumUtil.AdType.Splash).get(0).mAdUnitProp.adKey);
        assertEquals("nk_topon_demo", pool.get(EnumUtil.AdType.Native).get(0).mAdUnitProp.adKey);
        assertNull("no banner key is configured", pool.get(EnumUtil.AdType.Banner));
    }

    /** A native ad shows in the container its load names, else on the game screen, also when loaded without layout params. */
    @Test
    public void nativeShowsInTheLoadsContainerOrOnTheGame() throws Exception {
        PolyReset.reset();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAdAgent agent = new NativeAdAgent();
        agent.mAdUnitProp = new AdUnitProp(0, 0f, EnumUtil.NetWork.topon, "app", "nk", EnumUtil.AdType.Native, EnumUtil.AdType.Native);
        agent.loadAd();
        // The load completes on the main looper, so it is idled before the show.
        ShadowLooper.idleMainLooper();
        agent.showAd();
        assertNotNull(game.findViewById(com.yb.adsdk.R.id.native_title));
        agent.closeAd();

        FrameLayout container = new FrameLayout(game);
        agent.loadAd(game, container);
        ShadowLooper.idleMainLooper();
        agent.showAd();
        assertNotNull(container.findViewById(com.yb.adsdk.R.id.native_title));
    }

    @Test
    public void splitKeyTakesTheIndexedPartOrEmpty() {
        // Parts split on | and count from zero; an empty part, an index past the end and an empty
        // input all give the empty string.
        assertEquals("b", StringUtils.getSplitKey("a|b|c", 1));
        assertEquals("", StringUtils.getSplitKey("a||c", 1));
        assertEquals("", StringUtils.getSplitKey("a|b", 5));
        assertEquals("", StringUtils.getSplitKey("", 0));
    }

    @Test
    public void factoryFindsAgentByNetworkAndType() {
        AdUnitProp unit = new AdUnitProp(0, 0f, EnumUtil.NetWork.topon, "app", "key",
                EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo);
        // The agent class depends on network and ad type together; for tobid with RewardVideo the
        // factory returns null rather than throwing.
        assertTrue(AdAgentSimpleFactory.createReflectAgent(unit) instanceof RewardVideoAdAgent);
        unit.adType = EnumUtil.AdType.Native;
        assertTrue(AdAgentSimpleFactory.createReflectAgent(unit) instanceof NativeAdAgent);
        unit.adType = EnumUtil.AdType.Banner;
        assertTrue(AdAgentSimpleFactory.createReflectAgent(unit) instanceof BannerAdAgent);
        unit.netWork = EnumUtil.NetWork.tobid;
        unit.adType = EnumUtil.AdType.RewardVideo;
        assertNull(AdAgentSimpleFactory.createReflectAgent(unit));
    }

    /** The blended waterfall's interstitial units are of type Native: their load chain stays in their scene. */
    @Test
    public void interstitialsLoadRoundAfterRound() throws Exception {
        PolyReset.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int round = 0; round < 3; round++) {
            // Cleared each round so the cool-down from the previous round's show does not hold
            // back readiness.
            ExShowManager.resetCoolDown();
            SDKBridge.loadInterVideo();
            ShadowLooper.idleMainLooper();
            // Each round needs a fresh load after the previous show, so a load chain that stopped
            // after one show fails in round 1 or 2.
            assertTrue("round " + round, SDKBridge.isInterVideoReady());
            SDKBridge.showInterVideo();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void onlyAShownInterstitialStartsTheCoolDown() throws Exception {
        PolyReset.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Trace: after the first call and the idle an interstitial is ready, and the second call
        // shows it, so it is no longer ready. Had the first call started the cool-down without
        // showing anything, the second call would have been blocked.
        SDKBridge.showInterImage();
        ShadowLooper.idleMainLooper();
        SDKBridge.showInterImage();
        assertFalse(SDKBridge.isInterImageReady());
        ShadowLooper.idleMainLooper();
        // The ad loaded during the last idle stays ready because the cool-down from the second
        // call blocks this show.
        SDKBridge.showInterImage();
        assertTrue(SDKBridge.isInterImageReady());
        ExShowManager.resetCoolDown();
        // Once the cool-down is cleared, the show goes through and the ad is no longer ready.
        SDKBridge.showInterImage();
        assertFalse(SDKBridge.isInterImageReady());
    }
}
