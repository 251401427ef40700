/*
 * Turns a back press on the backup progress dialog into a quiet cancel: the result dialog is
 * suppressed and the copy loop is told to stop.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for backup
 */
class BackupCancelKeyListener implements DialogInterface.OnKeyListener {

    final ApkBackupTask task;

    BackupCancelKeyListener(ApkBackupTask parent) {
        this.task = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key release only, so one press cancels once. The event is consumed, so the
        // dialog stays open until the finish message dismisses it.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            task.showResult = false;
            task.cancelBackup();
            return true;
        }
        return false;
    }
}
