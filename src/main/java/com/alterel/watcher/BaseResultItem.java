/*
 * AppLaunchMonitor's paused flag follows the screen: screen-off only sets it, while screen-on or
 * unlock clears it under pauseLock and wakes every thread waiting on that lock.
 */
package com.alterel.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses AppLaunchMonitor's top-task polling while the screen is off and wakes it when the screen
 * comes back on.
 */
class BaseResultItem extends BroadcastReceiver {

    final AppLaunchMonitor monitor;

    BaseResultItem(AppLaunchMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.paused = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // The clear and notifyAll must run while holding pauseLock, because notifyAll outside
            // that monitor throws IllegalMonitorStateException.
            synchronized (monitor.pauseLock) {
                monitor.paused = false;
                monitor.pauseLock.notifyAll();
            }
        }
    }
}
