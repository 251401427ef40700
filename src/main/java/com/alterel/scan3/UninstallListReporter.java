/*
 * Runnable posted to the main looper after a user-app scan; it passes the freshly built entries to
 * PackageQuery.filterAsync with a null second argument.
 */
package com.alterel.scan3;

import com.alterel.apps.uninstall.PackageQuery;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.ArrayList;

class UninstallListReporter implements Runnable {
    final AppUninstallScanTask owner;
    final ArrayList<UninstallAppInfo> apps;

    UninstallListReporter(AppUninstallScanTask owner, ArrayList<UninstallAppInfo> apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public void run() {
        PackageQuery.getInstance().filterAsync(apps, null);
    }
}
