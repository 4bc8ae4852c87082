// Stand-in for the UMeng crash service (a vendor service no registry serves): custom logs are logged.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String message, String type) {
        Log.w("UMCrash", type + ": " + message);
    }
}
