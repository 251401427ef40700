/*
 * Screen broadcasts set CpuWatcher's static screenState (2 off, 1 on). Screen-on also clears the
 * owner's screenOff flag, while screen-off leaves that flag as it is.
 */
package com.alterel.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells CpuWatcher when the screen goes off (checks then wait twice as long) and on again (the
 * screen was no longer off for the whole window).
 */
class ScreenStateReceiver extends BroadcastReceiver {

    final CpuWatcher owner;

    ScreenStateReceiver(CpuWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches neither branch.
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            CpuWatcher.screenState = 2;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            CpuWatcher.screenState = 1;
            owner.screenOff = false;
        }
    }
}
