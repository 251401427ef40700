/*
 * One-shot timer task that checks whether the app's home-screen shortcut exists and reports that
 * result with details about the current launcher. It looks up the launcher package and its
 * version, builds one query string, sends it as an event, and then cancels its own timer so the
 * timer runs nothing more.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.util.PackageUtils;

import java.util.Timer;
import java.util.TimerTask;

final class OneTapReportTask extends TimerTask {
    final PackageManager packageManager;
    final Context context;
    final boolean fromShortcut;
    final Timer timer;

    OneTapReportTask(PackageManager packageManager, Context context, boolean fromShortcut, Timer timer) {
        this.packageManager = packageManager;
        this.context = context;
        this.fromShortcut = fromShortcut;
        this.timer = timer;
    }
    public void run() {
        String launcherPkgName = ShortcutHelper.getInstance().getLauncherPackage(false);
        PackageInfo launcherPkgInfo = null;

        try {
            // The flags value 0 asks only for the basic package info, which is enough to read
            // versionCode.
            launcherPkgInfo = this.packageManager.getPackageInfo(launcherPkgName, 0);
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the launcher package can't be found, the report carries -1 as its version.
        int versionCode = -1;
        if(launcherPkgInfo != null) {
            versionCode = launcherPkgInfo.versionCode;
        }

        // The shortcut is looked up by the app's name string together with CommonUtils.getFlag().
        boolean exists = CommonUtils.checkShortcut(this.context, this.context.getString(R.string.ProCleaner_name),
                CommonUtils.getFlag());
        // For example, a shortcut that exists, started from the app and not from a shortcut, whose
        // launcher version is not found, gives
        // "success=1&fromwhere=1&launchername=<package>&launcherpkg=<label>&launcherver=-1&issystem="
        // with 1 or 2, followed by whatever getLauncherInfo returns, appended as it is.
        KInfocReporter.getInstance().report("cm_task_onetapsuccess",
                new StringBuilder().append("success=").append(exists ? 1 : 2).append("&fromwhere=").append(this.fromShortcut ? 2 : 1)
                .append("&launchername=")
                .append(launcherPkgName).append("&launcherpkg=")
                .append(LabelNameCache.getInstance().getAppLabel(launcherPkgName, null))
                .append("&launcherver=")
                .append(versionCode).append("&issystem=")
                .append(PackageUtils.isSystemApp(launcherPkgName) ? 1 : 2)
                .append(ProcessManagerActivity.getLauncherInfo(this.context, launcherPkgName)).toString());
        // Cancelling here ends the timer this task was scheduled on, so it reports once.
        this.timer.cancel();
    }
}
