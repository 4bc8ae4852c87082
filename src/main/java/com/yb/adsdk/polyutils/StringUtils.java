package com.yb.adsdk.polyutils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The index-th '|'-separated part of keys, or "" when there is none. */
    public static String getSplitKey(String keys, int index) {
        if (isEmpty(keys)) {
            return "";
        }
        String[] parts = keys.split("\\|", -1);
        return index < parts.length ? parts[index] : "";
    }

    /** The main app's package: the configured package name up to its first '|'. */
    public static String getMainPackageName(String packageName) {
        return getSplitKey(packageName, 0);
    }
}
