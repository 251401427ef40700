/*
 * Writes each message at debug level under the RootDebug log tag.
 */
package com.alterel.security.log;

import android.util.Log;

/**
 * Debug trace of the root checks.
 */
public class DebugLog {
    public static void log(String msg) {
        Log.d("RootDebug", msg);
    }
}
