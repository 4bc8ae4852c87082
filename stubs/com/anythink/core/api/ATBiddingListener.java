// Stand-in for the AnyThink mediation SDK (not on any registry): what an adapter reports a bid to.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
