/*
 * Three maps keyed by agent hold the timer state: TASKS and DUE for posted runnables and their
 * uptime deadlines, and LEFT for time remaining while paused. Every schedule cancels first, so an
 * agent has entries in TASKS and DUE or in LEFT, not both. The maps are plain HashMaps, so calls
 * belong on the main thread, where HANDLER runs the tasks.
 */
package com.yb.adsdk.polysdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Timed banner reloads. Each banner impression schedules the next load after BANNER_INTERVAL
 * seconds, a close after the delay given. While the host activity is paused no load fires; the
 * time left is kept and runs on after onResume.
 */
public class AdTimerManager {
    static final int BANNER_INTERVAL = 30;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<AdAgent, Long> DUE = new HashMap<>();
    private static final Map<AdAgent, Runnable> TASKS = new HashMap<>();
    private static final Map<AdAgent, Long> LEFT = new HashMap<>();
    private static boolean paused;

    /** Registers a banner agent whose loads are timed here. */
    public static void initOrigin(AdAgent adAgent) {
        cancel(adAgent);
    }

    public static void delayLoadBanner(AdAgent adAgent) {
        delayLoadBanner(adAgent, BANNER_INTERVAL);
    }

    public static void delayLoadBanner(AdAgent adAgent, int delaySeconds) {
        cancel(adAgent);
        // Example: the default 30 seconds becomes 30000 ms.
        long delay = delaySeconds * 1000L;
        if (paused) {
            // While paused, nothing is posted; the full delay waits in LEFT until onResume.
            LEFT.put(adAgent, delay);
        } else {
            post(adAgent, delay);
        }
    }

    private static void post(AdAgent adAgent, long delay) {
        // The task clears its own entries before loading, so a loadAd that schedules the next
        // reload right away finds no stale entry.
        Runnable task = () -> {
            TASKS.remove(adAgent);
            DUE.remove(adAgent);
            adAgent.loadAd();
        };
        TASKS.put(adAgent, task);
        // The deadline uses the same uptime clock as the handler, so the time left computed at
        // onPause matches what the handler would still have waited.
        DUE.put(adAgent, SystemClock.uptimeMillis() + delay);
        HANDLER.postDelayed(task, delay);
    }

    private static void cancel(AdAgent adAgent) {
        Runnable task = TASKS.remove(adAgent);
        if (task != null) {
            HANDLER.removeCallbacks(task);
        }
        DUE.remove(adAgent);
        LEFT.remove(adAgent);
    }

    static void cancelAll() {
        // The keys are copied first because cancel removes from TASKS during the loop.
        for (AdAgent adAgent : TASKS.keySet().toArray(new AdAgent[0])) {
            cancel(adAgent);
        }
        // Also drops delays held over from a pause.
        LEFT.clear();
    }

    public static void onPause() {
        paused = true;
        long now = SystemClock.uptimeMillis();
        for (Map.Entry<AdAgent, Long> due : DUE.entrySet()) {
            HANDLER.removeCallbacks(TASKS.get(due.getKey()));
            // Example: a load due at uptime 50000 and paused at 42000 keeps 8000 ms; an overdue
            // one keeps 0 and fires right after resume.
            LEFT.put(due.getKey(), Math.max(0, due.getValue() - now));
        }
        TASKS.clear();
        DUE.clear();
    }

    public static void onResume() {
        paused = false;
        // LEFT is copied and cleared before posting, which leaves it empty for the next pause.
        Map<AdAgent, Long> left = new HashMap<>(LEFT);
        LEFT.clear();
        for (Map.Entry<AdAgent, Long> entry : left.entrySet()) {
            post(entry.getKey(), entry.getValue());
        }
    }
}
