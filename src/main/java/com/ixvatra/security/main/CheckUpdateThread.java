/*
 * Runs on its own thread, so the settings read and the version check stay off the caller's thread.
 */
package com.ixvatra.security.main;

import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.dns.VersionChecker;

/**
 * Started once the licence is accepted: asks for the version list (the checker keeps its own
 * schedule) when the network is allowed.
 */
class CheckUpdateThread extends Thread {

    CheckUpdateThread() {
        super("CheckUpdateThread");
    }

    @Override
    public void run() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // The call returns the stored network consent, so without that consent no check is asked
        // for.
        if (FirstAccessNetDialogActivity.shouldShowAccessNetDialog(context)) {
            VersionChecker.getInstance().checkSchedule();
        }
    }
}
