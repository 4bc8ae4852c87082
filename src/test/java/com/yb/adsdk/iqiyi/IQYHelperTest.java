/*
 * Checks IQYHelper.onAdLoadSuccessCheckBiddingResult, which turns the "price" entry of an ad's
 * extra map into an ATBiddingResult passed to the given callback.
 */
package com.yb.adsdk.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYHelperTest {

    private final List<ATBiddingResult> results = new ArrayList<>();

    @Test
    public void aPriceBidsThatPriceInCentsAndNoPriceFails() {
        // The same map is reused, so the second call sees the price overwritten with an empty
        // string.
        Map<String, String> extra = new HashMap<>();
        extra.put("price", "150");
        // Price "150" bids 150.0 in RMB_CENT, so the value is taken as cents and not scaled.
        IQYHelper.onAdLoadSuccessCheckBiddingResult((result, ad) -> results.add(result), extra);
        extra.put("price", "");
        IQYHelper.onAdLoadSuccessCheckBiddingResult((result, ad) -> results.add(result), extra);
        // A null callback is accepted without throwing and adds nothing, which is why exactly two
        // results are collected.
        IQYHelper.onAdLoadSuccessCheckBiddingResult(null, extra);

        assertTrue(results.get(0).isSuccess);
        assertEquals(150.0, results.get(0).price, 0);
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, results.get(0).currency);
        assertFalse(results.get(1).isSuccess);
        // An empty price gives a failed result carrying this exact message.
        assertEquals("ad don`t support bidding", results.get(1).errorMsg);
        assertEquals(2, results.size());
    }
}
