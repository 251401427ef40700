/*
 * Static helpers that write debug, error and warning messages to Android's log under one fixed
 * tag.
 */
package com.alterel.security.util;

import android.util.Log;

/**
 * App Log Tool
 */
public class AppLog {
	private static final String TAG = "myLog";
	
    public static void logDebug(String diagInfo) {
    	Log.d(TAG, diagInfo);
    }
    
    public static void logError(String errInfo) {
    	Log.e(TAG, errInfo);
    }
    
    public static void logWarning(String warnInfo) {
    	Log.w(TAG, warnInfo);
    }
}
