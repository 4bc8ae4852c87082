// Stand-in for the AnyThink mediation SDK (not on any registry): the base of a custom-network native adapter.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {

    /** A native adapter hands its ads over in onAdCacheLoaded and keeps none to show itself. */
    @Override
    public boolean isAdReady() {
        return false;
    }
}
