// Stand-in for the TapAd SDK's logger (a vendor SDK no registry serves).
package com.tapsdk.tapad.internal.utils;

import android.util.Log;

public class TapADLogger {
    public static void d(String message) {
        Log.d("TapAD", message);
    }
}
