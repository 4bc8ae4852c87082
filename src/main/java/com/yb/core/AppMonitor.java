/*
 * Keeps a count of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped, and treats a count of zero as background. initialize registers the lifecycle
 * callbacks. Calling it again with the same application does nothing, while a different
 * application resets the count and registers again. The single INSTANCE is shared by every caller.
 */
package com.yb.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities to tell whether it is in the background. Before initialize
 * it asks the system about this process instead.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppMonitor INSTANCE = new AppMonitor();
    private Application application;
    private int started;

    public static AppMonitor get() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        if (this.application != application) {
            this.application = application;
            started = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Once initialized, the count alone decides. For example, A started, B started, then A stopped
     * leaves 1, which means foreground.
     */
    public boolean isAppBackground() {
        if (application != null) {
            return started == 0;
        }
        // Before initialize, the process's memory state is read instead. Any importance other than
        // foreground, including visible, counts as background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
