/*
 * Waits on root-state events before retrying an uninstall. A true arg1 unregisters it and runs
 * RetryRunnable on the UI thread; a false one resets RootManager again until attempts reaches
 * maxAttempts, then unregisters and resets the activity state. Events arriving for a missing or
 * finishing activity are ignored.
 */
package com.alterel.ui.app;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.root.RootManager;

class MonitorWaitCallback implements MonitorListener {
    final FreezeRetryClickListener parent;
    int attempts;

    MonitorWaitCallback(FreezeRetryClickListener parent) {
        this.parent = parent;
        this.attempts = 1;
    }

    @Override
    public int onMonitorEvent(int subobjid, Object arg1, Object arg2) {
        if (parent.activity == null || parent.activity.isFinishing()) {
            return 0;
        }
        if ((Boolean) arg1) {
            MonitorManager.getInstance().removeListener(MonitorManager.ROOT_STATE, this);
            parent.activity.runOnUiThread(new RetryRunnable(this));
        } else {
            // attempts starts at 1 for the reset FreezeRetryClickListener already made. With
            // maxAttempts 3, the first failure resets again (attempts 2) and the second gives up
            // (attempts 3).
            if (++attempts >= parent.maxAttempts) {
                MonitorManager.getInstance().removeListener(MonitorManager.ROOT_STATE, this);
                parent.activity.resetState();
            } else {
                @SuppressWarnings("deprecation")
                RootManager rootManager = RootManager.getInstance();
                rootManager.reset();
            }
        }
        return 0;
    }

}
