/*
 * Gives the adapter and bridge tests one harness. A test calls fresh so the ad SDK initialises
 * again, hands an adapter the extras map and an Events recorder, and then polls with waitFor.
 * waitFor idles the Robolectric main looper and sleeps in turn, so work from other threads can
 * finish and post back. Events turns every host callback into one short line. Callbacks of
 * different ad types share labels such as show, click and close, so assertions read alike across
 * formats. Tracking checks read the stub server's log over HTTP.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertTrue;

import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the ad SDK's tests: the stub server, the host's extras, waiting, and one recorder of every host listener. */
public final class IqyTestSupport {

    private IqyTestSupport() {
    }

    /** Starts the stub server and drops the init manager, so each test starts from an SDK not yet initialised. */
    public static void fresh() throws Exception {
        // Started before the reset so the server is up by the time an adapter sends its first
        // request.
        StubServer.start();
        // The field is private, so it is cleared through reflection; statics survive between tests
        // of one run, and a manager initialised earlier would otherwise be reused.
        Field instance = IQYInitManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The adapters read these two keys; an empty app id or slot id makes a load fail at once, as
     * the reward test shows.
     */
    public static Map<String, Object> serverExtras(String appId, String slotId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", appId);
        extras.put("slot_id", slotId);
        return extras;
    }

    /** Runs the main looper until the condition holds (10 s at most), and fails if it never does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give the 10 s bound. Each round idles the main looper first,
        // so callbacks posted from background threads run before the next check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle runs work posted during the final sleep, so a condition met just then is not
        // reported as a timeout.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The tracking requests the stub server has recorded, one query a line. */
    public static List<String> tracked() throws Exception {
        // Each call reads the log again, so each poll in waitTracked sees the requests recorded so
        // far.
        try (InputStream in = new URL(StubServer.BASE_URL + "/qy/tracked").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // split on an empty body would give one empty line, so that case returns an empty list
            // instead.
            return body.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(body.split("\n")));
        }
    }

    /** Waits until a tracking request with all the given parts is recorded after the first `skip` ones. */
    public static void waitTracked(int skip, String... parts) throws Exception {
        waitFor(() -> {
            try {
                List<String> lines = tracked();
                // Lines before skip are ignored, so a caller passes the count it read before its
                // action and only newer requests can match. A skip past the list size throws, and
                // the catch below turns that into a failed test.
                for (String line : lines.subList(skip, lines.size())) {
                    // A line matches only when it contains every part, in any order; with no
                    // parts, allMatch is true and any newer line matches.
                    if (Arrays.stream(parts).allMatch(line::contains)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // A BooleanSupplier cannot throw checked exceptions; wrapping them as
                // AssertionError fails the test at once instead of polling on.
                throw new AssertionError(e);
            }
        });
    }

    /** Records what the adapters tell the host, one line an event. */
    public static class Events implements ATCustomLoadListener, ATBiddingListener, CustomBannerEventListener,
            CustomInterstitialEventListener, CustomRewardedVideoEventListener, CustomSplashEventListener,
            CustomNativeAd.EventListener {
        /**
         * Tests compare this list whole, clear it between loads and take sublists of it, so each
         * callback adds exactly one line.
         */
        public final List<String> list = new ArrayList<>();
        /**
         * Replaced, not appended, on each cache-loaded call.
         */
        public BaseAd[] ads;

        public boolean has(String event) {
            return list.contains(event);
        }

        @Override
        public void onAdCacheLoaded(BaseAd... ads) {
            this.ads = ads;
            list.add("loaded");
        }

        @Override
        public void onAdLoadError(String code, String message) {
            // Code and message are joined with colons, so an empty code gives two colons in a row,
            // as in error::onTimeout.
            list.add("error:" + code + ":" + message);
        }

        @Override
        public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd) {
            // A success line carries price and currency, e.g. price 150.0 with currency RMB_CENT
            // gives bid:150.0 RMB_CENT; a failure carries only the error message.
            list.add(result.isSuccess ? "bid:" + result.price + " " + result.currency : "bidfail:" + result.errorMsg);
        }

        @Override
        public void onBannerAdClicked() {
            list.add("click");
        }

        @Override
        public void onBannerAdClose() {
            list.add("close");
        }

        @Override
        public void onBannerAdShow() {
            list.add("show");
        }

        @Override
        public void onInterstitialAdClicked() {
            list.add("click");
        }

        @Override
        public void onInterstitialAdClose() {
            list.add("close");
        }

        @Override
        public void onInterstitialAdShow() {
            list.add("show");
        }

        @Override
        public void onInterstitialAdVideoStart() {
            list.add("videoStart");
        }

        @Override
        public void onInterstitialAdVideoEnd() {
            list.add("videoEnd");
        }

        @Override
        public void onInterstitialAdVideoError(String code, String message) {
            list.add("videoError:" + code + ":" + message);
        }

        /**
         * Reward play start is recorded as show, matching the label the other formats use for
         * their show callbacks.
         */
        @Override
        public void onRewardedVideoAdPlayStart() {
            list.add("show");
        }

        @Override
        public void onRewardedVideoAdPlayEnd() {
            list.add("videoEnd");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(String code, String message) {
            list.add("videoError:" + code + ":" + message);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            list.add("close");
        }

        @Override
        public void onRewardedVideoAdPlayClicked() {
            list.add("click");
        }

        @Override
        public void onReward() {
            list.add("reward");
        }

        @Override
        public void onSplashAdClicked() {
            list.add("click");
        }

        @Override
        public void onSplashAdShow() {
            list.add("show");
        }

        @Override
        public void onSplashAdDismiss() {
            list.add("dismiss");
        }

        /**
         * A native impression is recorded as show as well.
         */
        @Override
        public void onAdImpressed() {
            list.add("show");
        }

        @Override
        public void onAdClicked() {
            list.add("click");
        }

        @Override
        public void onAdDislikeClick() {
            list.add("dislike");
        }

        @Override
        public void onAdVideoStart() {
            list.add("videoStart");
        }

        @Override
        public void onAdVideoEnd() {
            list.add("videoEnd");
        }

        @Override
        public void onAdVideoPlayFail(String code, String message) {
            list.add("videoError:" + code + ":" + message);
        }
    }
}
