/*
 * Runs when a result code arrives: a code of 1 opens the autostart guide on the stored Activity,
 * but only once the main activity's junk result is ready.
 */
package com.ixvatra.security.main;

import android.app.Activity;

// Activity result listener
class ActivityResultListener implements ResultListener {
    final NewMainActivity activity;
    final Activity context;

    ActivityResultListener(NewMainActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResult(int result) {
        if (1 == result && this.activity.junkResultReady) {
            this.activity.autostartHelper.showAutoRunGuide(this.context);
        }
    }
}
