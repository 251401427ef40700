/*
 * Binder callback for one package stats query; each result is handed to the restore activity's
 * handler as message 1, with the PackageStats attached.
 */
package com.alterel.settings;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

 class PackageStatsObserver extends IPackageStatsObserver.Stub {

    final AppRestoreActivity activity;

    public PackageStatsObserver(AppRestoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // Posting moves the result off the binder thread.
        Message msg = activity.handler.obtainMessage(1);
        msg.obj = pStats;
        activity.handler.sendMessage(msg);
    }


}
