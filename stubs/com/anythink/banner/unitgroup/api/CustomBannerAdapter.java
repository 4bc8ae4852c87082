// Stand-in for the AnyThink mediation SDK (not on any registry): the base of a custom-network banner adapter.
package com.anythink.banner.unitgroup.api;

import android.app.Activity;
import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {

    public CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    @Override
    public boolean isAdReady() {
        return getBannerView() != null;
    }

    /** Host entry point: a banner is shown by taking its view, with the listener set first. */
    public final View internalShow(Activity activity, CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
        return getBannerView();
    }
}
