/*
 * Process-wide singleton holding two maps keyed by package name. Every method is synchronized on
 * the instance, so a put updates both maps together and a reader never sees one map changed
 * without the other.
 */
package com.alterel.watcher;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * When this app launched a package (a game boost), and whether the launch was flagged, so the
 * service can tell a launch it made from one the user made.
 */
public class ProcessStateCache {

    private static ProcessStateCache instance;

    private final Map<String, Long> startTimes = new HashMap<String, Long>();
    private final Map<String, Boolean> flags = new HashMap<String, Boolean>();

    /**
     * Lazy creation under the class lock, so concurrent first calls still share a single instance.
     */
    public static synchronized ProcessStateCache getInstance() {
        if (instance == null) {
            instance = new ProcessStateCache();
        }
        return instance;
    }

    public synchronized void putEntry(String pkg) {
        // Records the launch with the flag off.
        putEntryWithFlag(pkg, 0);
    }

    /** Records the launch now; a non-zero flag marks it. */
    public synchronized void putEntryWithFlag(String pkg, int flag) {
        if (pkg == null) {
            return;
        }
        // elapsedRealtime counts from boot, including deep sleep, and ignores wall-clock changes.
        // A repeated put replaces both the time and the flag.
        startTimes.put(pkg, SystemClock.elapsedRealtime());
        flags.put(pkg, flag != 0);
    }

    /** The launch time, or 0 when none is recorded. */
    public synchronized long getStartTime(String pkg) {
        Long time = startTimes.get(pkg);
        // A package never recorded, or already removed, gives 0.
        return time != null ? time : 0L;
    }

    public synchronized boolean getFlag(String pkg) {
        Boolean flag = flags.get(pkg);
        // An absent entry reads as false.
        return flag != null && flag;
    }

    public synchronized void removeEntry(String pkg) {
        startTimes.remove(pkg);
        flags.remove(pkg);
    }
}
