/*
 * Sends each message to logcat at debug level, tagged AutostartScan.
 */
package com.alterel.security.log;

import android.util.Log;

/**
 * Trace of the autostart scans.
 */
public class Logger {
    public static void log(String msg) {
        Log.d("AutostartScan", msg);
    }
}
