/*
 * Writes monitor traces to logcat under one shared tag, at info, debug or verbose level depending
 * on the method called, so logcat level filters can separate them.
 */
package com.alterel.security.util;

import android.util.Log;

/**
 * Trace of the autostart monitor and its chain checks.
 */
public class SecurityLog {
    private static final String TAG = "AutostartMonitor";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logMonitor(String msg) {
        Log.v(TAG, msg);
    }
}
