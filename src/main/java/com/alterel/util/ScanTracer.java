package com.alterel.util;

import android.os.SystemClock;

/**
 * Logs how long a space scan takes to the operation log.
 */
public class ScanTracer {

    private static long startTime = 0;

    public static synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void stop() {
        if (startTime == 0) return;
        OpLog.log("ScanTrace", "scan took " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        startTime = 0;
    }
}
