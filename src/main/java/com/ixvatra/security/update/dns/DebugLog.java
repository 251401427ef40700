/*
 * Sends update debug messages to the Android debug log under the tag "update", through one shared
 * instance.
 */
package com.ixvatra.security.update.dns;

import android.util.Log;

/**
 * 更新组件的调试日志
 */
public class DebugLog {
    private static final DebugLog instance = new DebugLog();

    public static DebugLog getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("update", msg);
    }
}
