/*
 * Converts pixels to dp, rounded: 300 px at density 2.0 gives 150.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;

public class UIUtils {

    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
