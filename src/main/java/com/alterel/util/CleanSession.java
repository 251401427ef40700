/*
 * Keeps one process-wide start time, read and written under the instance lock; start sets it and
 * reset clears it.
 */
package com.alterel.util;

import android.os.SystemClock;

/**
 * One junk scan and clean run: when it started, so its duration can be told.
 */
public class CleanSession {

    private static final CleanSession instance = new CleanSession();

    private long startTime = 0;

    public static CleanSession getInstance() {
        return instance;
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void reset() {
        startTime = 0;
    }

    /** Milliseconds since start, or 0 when no session runs. */
    public synchronized long getElapsed() {
        // A start time of 0 means no session, so after reset this gives 0; elapsedRealtime is not
        // moved by wall-clock changes.
        return startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }
}
