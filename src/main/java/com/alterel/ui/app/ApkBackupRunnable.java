/*
 * Carries the app list and sort type to the background handler so that it can run
 * ApkBackupTask.backupAll with them.
 */
package com.alterel.ui.app;

import java.util.ArrayList;

class ApkBackupRunnable implements Runnable {

    final ApkBackupTask task;
    final ArrayList apps;
    final NewAppUninstallActivity.APP_SORT_TYPE sortType;

    ApkBackupRunnable(ApkBackupTask parent, ArrayList list,
                      NewAppUninstallActivity.APP_SORT_TYPE type) {
        this.task = parent;
        this.apps = list;
        this.sortType = type;
    }

    @Override
    public void run() {
       this.task.backupAll(apps, sortType);
    }
}
