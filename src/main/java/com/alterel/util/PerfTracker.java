package com.alterel.util;

import android.os.SystemClock;

/**
 * Times the space screen's loading: begin marks the start, and each begin logs the time since the
 * last one to the operation log.
 */
public class PerfTracker {

    private static final PerfTracker instance = new PerfTracker();

    private long last = 0;

    public static PerfTracker getInstance() {
        return instance;
    }

    public synchronized void begin() {
        long now = SystemClock.elapsedRealtime();
        if (last != 0) OpLog.log("Perf", "step took " + (now - last) + " ms");
        last = now;
    }
}
