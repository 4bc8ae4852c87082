// Stand-in for UMeng's DeviceConfig (a vendor SDK no registry serves): reads the device's own values.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps have read this fixed address in place of the real MAC since Android 6. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
