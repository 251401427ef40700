/*
 * Receives the result of the asynchronous package check started by checkAppAndShowGuide and
 * carries that call's arguments on to the guide step.
 */
package com.alterel.ui.process;

import android.content.Context;

import com.alterel.func.process.CheckResultCallback;

final class AppCheckCallback implements CheckResultCallback {
    final boolean shouldCheck;
    final Context context;
    final BooleanResultCallback callback;
    final boolean isSystemApp;

    AppCheckCallback(BooleanResultCallback callback, Context context,
            boolean shouldCheck, boolean isSystemApp) {
        this.callback = callback;
        this.context = context;
        this.shouldCheck = shouldCheck;
        this.isSystemApp = isSystemApp;
    }

    @Override
    public void onResult(boolean isMalware, String packageName) {
        // Only a malware result with a callback is reported back, and the app is then neither
        // killed nor guided; every other case kills the package and shows the guide.
        if (callback != null && isMalware) {
            callback.onResult(isMalware);
        } else {
            AbnormalCpuHelper.showFloatGuide(context, packageName, callback, shouldCheck, isSystemApp, true);
        }
    }
}
