/*
 * Checks g under Robolectric with a plain Application and a recording full-screen video
 * interaction listener. Seven event ids are passed to call, and each call must return null.
 * Afterwards the recorded list must hold the five callbacks, once each, in the listener's order,
 * so two of the ids must reach no callback. The test also checks that values() is the shared
 * BridgeValues.DEFAULT_VALUES and that a g built with null answers an id with null instead of
 * throwing.
 */
package com.bytedance.sdk.openadsdk.zy.g.g.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ybad.BridgeValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class gTest {

    @Test
    public void eventIdsReachTheFullScreenVideoListenerAndOthersDoNothing() {
        List<String> heard = new ArrayList<>();
        // Each callback appends its own word, so the final list shows both which callbacks ran and
        // their order.
        g bridge = new g(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                heard.add("click");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onSkippedVideo() {
                heard.add("skip");
            }
        });
        // The last two ids lie just outside the run of the first five, and the expected list
        // leaves no entry for them.
        for (int id : new int[]{131101, 131102, 131103, 131104, 131105, 131100, 131106}) {
            assertNull(bridge.call(id, null, Object.class));
        }
        assertEquals(List.of("show", "click", "close", "complete", "skip"), heard);
        assertSame(BridgeValues.DEFAULT_VALUES, bridge.values());
        // Sends an id that fires a callback above, this time with no listener to receive it.
        assertNull(new g(null).call(131101, null, Object.class));
    }
}
