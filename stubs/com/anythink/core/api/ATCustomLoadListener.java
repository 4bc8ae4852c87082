// Stand-in for the AnyThink mediation SDK (not on any registry): what an adapter reports a load to.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String code, String message);
}
