/*
 * Runs on the background thread in the main process. If the most recent top activity isn't from
 * the app, it stores -1 as the UI pid and then kills the current process.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;
import android.os.Process;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

class UiProcessKiller implements Runnable
{
    final MainProcessReceiver receiver;

    UiProcessKiller(MainProcessReceiver cpt) {
        super();
        this.receiver = cpt;
    }

    @Override
    public void run() {
        if (!receiver.isLiteRunning()) {
            // 重置界面进程号，然后结束本进程
            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            AppSettings.getInstance(ctx).putInt("ui_pid", -1);

            Process.killProcess(Process.myPid());
        }
    }
}
