// Stand-in for the AnyThink mediation SDK (not on any registry): the base of a custom-network interstitial adapter.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {

    public CustomInterstitialEventListener mImpressListener;

    public abstract void show(Activity activity);

    /** Host entry point: sets the impression listener, then shows. */
    public final void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }
}
