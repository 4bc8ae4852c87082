package com.yb.adsdk.polysdk;

import com.yb.adsdk.core.InitUtils;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests of one run, while each test starts a new
 * application; this drops what a process would start without: the pools and the start-up flags.
 */
public final class PolyReset {

    private PolyReset() {
    }

    public static void reset() throws Exception {
        set(PolyManager.class, "mInstance", null);
        set(InitUtils.class, "adPropsReady", false);
        set(InitUtils.class, "poolsReady", false);
        set(InitUtils.class, "splashPoolReady", false);
        InitManager.pauseSwitch = false;
        set(UnclockSplashManager.class, "wentToBackground", false);
        set(UnclockSplashManager.class, "paying", false);
        ExShowManager.resetCoolDown();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
