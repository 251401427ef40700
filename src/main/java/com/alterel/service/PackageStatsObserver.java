/*
 * Binder callback for a package-size query. When the stats arrive, it stores the code size into
 * the InstallMoveInfo through setMoveTime and opens MonitorInstallActivity from the LocalService.
 */
package com.alterel.service;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.alterel.dao.InstallMoveInfo;
import com.alterel.functionactivity.MonitorInstallActivity;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final LocalService service;
    private InstallMoveInfo installInfo = null;

    PackageStatsObserver(LocalService s, InstallMoveInfo info) {
        super();
        service = s;
        installInfo = info;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // The code size is passed on whatever the succeeded flag says.
        installInfo.setMoveTime(pStats.codeSize);
        MonitorInstallActivity.start(service, installInfo);
    }
}
