/*
 * Broadcast receiver tied to the splash activity. On the close-system-dialogs action it cancels
 * the activity's pending jumps and then finishes it. A null intent or any other action is ignored.
 */
package com.alterel.functionactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS (home or recents key) while the splash shows: the
 * pending jump is cancelled so the main screen is not opened after the user has left.
 */
class ProcessKillTask extends BroadcastReceiver {
    final SplashingActivity activity;

    ProcessKillTask(final SplashingActivity splashingActivity) {
        activity = splashingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            // Cancelling before finish stops a jump already posted from opening the main screen.
            activity.cancelPendingJumps();
            activity.finish();
        }
    }
}
