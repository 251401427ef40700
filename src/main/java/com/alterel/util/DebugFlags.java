/*
 * Fixes three storage switches from one emulated-storage check made when the class loads, plus a
 * constant debug switch. All are final, so they keep their values for the life of the process.
 */
package com.alterel.util;

import android.os.Environment;

/**
 * Storage layout switches read once when the class loads, and the debug switch.
 */
public class DebugFlags {

    /** Shared storage is emulated on the data partition, so the two are one storage. */
    public static final boolean unifiedStorage = isEmulated();

    /** There is no internal shared storage apart from the phone's own. */
    public static final boolean singleStorage = unifiedStorage;

    /** The internal SD figures would count the data partition twice. */
    public static final boolean skipInternalSd = unifiedStorage;

    /** Debug behaviour (test servers, extra checks) is off in this build. */
    public static final boolean enabled = false;

    private static boolean isEmulated() {
        try {
            return Environment.isExternalStorageEmulated();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
