/*
 * Singleton mapping each package name to the wall-clock time of its newest store hand-off.
 * recordRecentTask and PlayStoreSourceChecker add entries, and runInstallCheck consumes one to
 * decide whether an install counts as from the store.
 */
package com.alterel.watcher;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Apps opened from the Play Store, and when: an app installed soon after its store page was left
 * is logged as installed from the store.
 */
public class RecentTaskTracker {

    /** How long after leaving the store an install still counts as from the store. */
    private static final long WINDOW_MS = 30 * 60 * 1000L;

    private static RecentTaskTracker instance;

    private final Map<String, Long> storeOpens = new HashMap<String, Long>();

    public static synchronized RecentTaskTracker getInstance() {
        if (instance == null) {
            instance = new RecentTaskTracker();
        }
        return instance;
    }

    /**
     * source is not read; only the target package is recorded.
     */
    public synchronized void recordRecentTask(RunningTaskModel target, RunningTaskModel source) {
        if (target != null && target.packageName != null) {
            recordPackage(target.packageName);
        }
    }

    synchronized void recordPackage(String pkg) {
        // A repeat open overwrites the time, so the window runs from the newest one.
        storeOpens.put(pkg, System.currentTimeMillis());
    }

    /** True, and the record is used up, when pkg was opened from the store within the window. */
    public synchronized boolean runInstallCheck(String pkg) {
        // Removing before testing means each record answers at most once, and an expired one is
        // dropped too. The window is 1,800,000 ms: opened 20 minutes earlier gives true, 31
        // minutes gives false.
        Long time = storeOpens.remove(pkg);
        boolean fromStore = time != null && System.currentTimeMillis() - time <= WINDOW_MS;
        if (fromStore) {
            Log.d("RecentTask", "installed from store: " + pkg);
        }
        return fromStore;
    }
}
