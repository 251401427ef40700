/*
 * Each stat string goes to logcat at info level under the AutostartStats tag.
 */
package com.alterel.security.report;

import android.util.Log;

/**
 * Timing statistics of the autostart scan, written to the log.
 */
public class StatsReporter {
    public static void report(String stat) {
        Log.i("AutostartStats", stat);
    }
}
