// Stand-in for the AnyThink mediation SDK (not on any registry): the material of a native ad (what a
// self-rendered layout shows).
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getCallToActionText();

    String getAdvertiserName();

    View getAdMediaView(Object... args);
}
