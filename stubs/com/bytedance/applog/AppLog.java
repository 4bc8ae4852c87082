// Stand-in for the Bytedance AppLog analytics SDK (a vendor service no registry serves): the device
// id is made once per process; the user id is logged.
package com.bytedance.applog;

import java.util.UUID;

public class AppLog {
    private static final String DID = UUID.randomUUID().toString();

    public static String getDid() {
        return DID;
    }

    public static void setUserUniqueID(String id) {
        android.util.Log.d("AppLog", "user unique id " + id);
    }
}
