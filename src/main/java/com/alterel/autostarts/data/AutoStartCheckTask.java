/*
 * Runnable that the monitor posts with a delay after the screen turns off; it clears the monitor's
 * pending-task reference, then runs the autostart check with the application context.
 */
package com.alterel.autostarts.data;

import android.content.Context;

import com.alterel.security.util.SecurityLog;
import com.ixvatra.security.MoSecurityApplication;

class AutoStartCheckTask implements Runnable {
    final AutoStartMonitor owner;
    AutoStartCheckTask(AutoStartMonitor monitor){
        this.owner = monitor;
    }
    @Override
    public void run() {
        this.owner.checkTask = null;
        SecurityLog.log("execute checking "+Thread.currentThread().getId());
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        this.owner.checkAutoStarts(context);
    }
}
