/*
 * Adapts the scan module's callback to the activity: every message the scanner reports is handed
 * to the activity's postMessage unchanged.
 */
package com.alterel.functionactivity;

import com.alterel.scan3.ScanCallback;

/**
 * Forwards scan callbacks to the activity.
 */
class ApkCallbackBridge implements ScanCallback {
    final AppAPKActivity activity;

    ApkCallbackBridge(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // All four values pass through as they are.
        activity.postMessage(what, arg1, arg2, obj);
    }
}
