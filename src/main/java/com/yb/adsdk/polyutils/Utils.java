package com.yb.adsdk.polyutils;

import ybad.DeviceJudge;

public class Utils {

    /** The WJ SDK is kept off devices that are judged not to be real phones. */
    public static boolean isWjFiltersPhone() {
        return !DeviceJudge.PHONE.equals(DeviceJudge.judge());
    }
}
