/*
 * Turns an ad load result into a client-side bidding result for the mediation framework's bidding
 * listener. The load-success check reads the "price" entry of the ad's extra map. A non-empty
 * price reports a successful bid; an empty or missing one reports a failure. Both outcomes go
 * through onC2SBiddingResultWithCache and are dropped when the listener is null, so the plain load
 * path, where no bidding listener was set, can call these helpers freely.
 */
package com.yb.adsdk.iqiyi;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.BaseAd;

import java.util.Map;
import java.util.UUID;

public class IQYHelper {

    public static void onAdLoadSuccessCheckBiddingResult(final ATBiddingListener biddingListener, final Map<String, String> extraInfo) {
        onAdLoadSuccessCheckBiddingResult(biddingListener, extraInfo, null);
    }

    public static void onAdLoadSuccessCheckBiddingResult(final ATBiddingListener biddingListener, final Map<String, String> extraInfo, BaseAd baseAd) {
        String price = extraInfo.get("price");
        if (!TextUtils.isEmpty(price)) {
            onBiddingResultSuccess(biddingListener, price, baseAd);
        } else {
            onBiddingResultFail(biddingListener, "ad don`t support bidding", baseAd);
        }
    }

    public static void onBiddingResultSuccess(final ATBiddingListener biddingListener, String price, BaseAd baseAd) {
        if (biddingListener == null) {
            return;
        }
        // The price string is parsed as a double and tagged as RMB cents, so a price of "250" bids
        // 250 cents. Each success gets a fresh random UUID string as its second argument.
        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Double.parseDouble(price), UUID.randomUUID().toString(), null, ATAdConst.CURRENCY.RMB_CENT), baseAd);
    }

    public static void onBiddingResultFail(final ATBiddingListener biddingListener, String failMsg) {
        onBiddingResultFail(biddingListener, failMsg, null);
    }

    public static void onBiddingResultFail(final ATBiddingListener biddingListener, String failMsg, BaseAd baseAd) {
        if (biddingListener == null) {
            return;
        }
        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(failMsg), baseAd);
    }

}
