/*
 * One-shot listener on root-state monitor events that either starts a service or gives up. When an
 * event reports the state as enabled, it starts the stored intent and unregisters itself.
 * Otherwise it counts a failed attempt and resets RootManager to try again, until the count
 * reaches maxRetries; at that point it unregisters and notifies the callback.
 */
package com.alterel.service;

import android.content.Context;
import android.content.Intent;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.root.RootManager;

final class StartServiceMonitorListener implements MonitorListener {
    final Context context;
    final Intent intent;
    int attempts;
    final int maxRetries;
    final TaskCallback callback;

    StartServiceMonitorListener(Context _context, Intent _intent, int _retries,
            TaskCallback callback) {
        this.context = _context;
        this.intent = _intent;
        this.maxRetries = _retries;
        this.callback = callback;
        // Starts at 1, so with maxRetries 3 the first disabled event raises the count to 2 and
        // retries, and the second raises it to 3 and gives up; a maxRetries of 2 or less gives up
        // on the first disabled event.
        attempts = 1;
    }

    @Override
    public int onMonitorEvent(int type, Object oldObj, Object newObj) {
        // The state is read from oldObj; a null value throws on unboxing, and a non-Boolean value
        // throws ClassCastException.
        boolean enabled = (Boolean) oldObj;
        if (enabled) {
            context.startService(intent);
            MonitorManager.getInstance().removeListener(MonitorManager.TYPE_ROOT_STATE, this);
        } else {
            attempts++;
            if (attempts >= maxRetries) {
                MonitorManager.getInstance().removeListener(MonitorManager.TYPE_ROOT_STATE, this);
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                RootManager.getInstance().reset();
            }
        }
        // The result is 0 in every case.
        return 0;
    }

}
