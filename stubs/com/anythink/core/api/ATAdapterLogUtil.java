// Stand-in for the AnyThink mediation SDK (not on any registry): the adapters' debug log.
package com.anythink.core.api;

import android.util.Log;

public class ATAdapterLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
