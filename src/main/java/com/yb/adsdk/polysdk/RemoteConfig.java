package com.yb.adsdk.polysdk;

/**
 * The ad keys, each a '|'-separated list with one key per network of InitManager.NETWORK, in the
 * same order. InitManager fills them from the config file; OptActivity may replace them.
 */
public class RemoteConfig {
    public static boolean DEBUG_MODE = false;
    public static String NAK = "";
    public static String IVK = "";
    public static String RVK = "";
    public static String BK = "";
    public static String BSK = "";
    public static String SK = "";
    public static String NK = "";
    public static String IMK = "";
    public static String DNK = "";
    public static String BNK = "";
    public static String Xiaomi_AppKey = "";
}
