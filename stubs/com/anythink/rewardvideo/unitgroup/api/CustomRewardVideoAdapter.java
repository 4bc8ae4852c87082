// Stand-in for the AnyThink mediation SDK (not on any registry): the base of a custom-network reward video adapter.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    public CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);

    /** Host entry point: sets the impression listener, then shows. */
    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
