/*
 * Looks up one manifest meta-data entry of the running app and returns it as a string.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaValueUtils {

    /** The application's manifest meta-data value for key, or null. */
    public static String getMetaValue(Context context, String key) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle or a missing key gives null. Any other value is turned into text by
            // String.valueOf, so the integer 12345 gives "12345".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaValue " + key, e);
        }
        return null;
    }
}
