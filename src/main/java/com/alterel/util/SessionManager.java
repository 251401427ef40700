package com.alterel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.common.CommonUtils;

/**
 * Counts the app's crashes across runs, and marks the current one handled.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public synchronized void onAppCrash() {
        CommonUtils.markCrashHandled();
        Context context = CommonUtils.getContext();
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        prefs.edit().putInt("crash_count", prefs.getInt("crash_count", 0) + 1).commit();
    }
}
