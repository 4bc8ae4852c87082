// Stand-in for the Reyun tracking SDK (a vendor service no registry serves): logs the debug flag.
package com.reyun.tracking.sdk;

public class Tracking {
    public static void setDebugMode(boolean debug) {
        android.util.Log.d("Tracking", "debug mode " + debug);
    }

    public static void initWithKeyAndChannelId(android.content.Context context, String appKey, String channelId) {
        android.util.Log.d("Tracking", "init " + appKey + " channel " + channelId);
    }
}
