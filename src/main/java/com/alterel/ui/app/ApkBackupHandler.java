/*
 * Main-looper handler that applies the progress messages posted by the background backup to the
 * progress dialog and hands the finish message back to ApkBackupTask.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.lite.R;

class ApkBackupHandler extends Handler{

    final ApkBackupTask task;
    ApkBackupHandler(ApkBackupTask parent, Looper looper) {
       super(looper);
        this.task = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ApkBackupTask.WHAT_INCREASE_PROGRESS:
                // Ticks that arrive while no dialog exists are dropped, not counted.
                if (task.progressDialog != null) {
                    task.progressCount++;
                    // progressMax is the buffer estimate, which is zero for an APK smaller than
                    // one buffer. It is raised to one so the division below cannot divide by zero.
                    if (task.progressMax == 0) {
                        task.progressMax = 1;
                    }
                    // Each tick marks one more buffer copied, and the dialog shows a percentage;
                    // for example, 5 ticks out of 20 estimated buffers gives 5 * 100 / 20 = 25.
                    task.progressDialog.setProgress(task.progressCount * 100
                            / task.progressMax);
                }
                break;
            case ApkBackupTask.WHAT_UPDATE_TEXT:
                if (task.progressDialog != null) {
                    task.progressDialog.setMessageText(task.context.getString(
                            R.string.apk_being_backup_r1, msg.obj));
                }
                break;
            case ApkBackupTask.WHAT_BACKUP_FINISHED:
                task.handleResultMessage(msg);
                break;
        }
    }
}
