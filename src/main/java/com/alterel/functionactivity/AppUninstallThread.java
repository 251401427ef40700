/*
 * Background worker for one package: it removes the package from the task white list, then scans
 * its leftover data including non-cache files. On a successful scan it fills in and submits the
 * user report. When the cache or total size is positive it also submits a residual report, and it
 * then hands the residue to MonitorUninstallActivity.
 */
package com.alterel.functionactivity;

import com.alterel.dao.TaskWhiteListRemover;
import com.alterel.functionactivity.stat.SysUninstResidualReport;
import com.alterel.functionactivity.stat.UserUninstReport;
import com.alterel.ui.app.apk.PackageResidue;

/**
 * uninstallation process thread
 *
 *
 */
class AppUninstallThread extends Thread {
    final String packageName;
    final PackageResidue residue;
    final UserUninstReport report;
    final AppInstallMonitor monitor;

    AppUninstallThread(final AppInstallMonitor monitor, final String pkgName, PackageResidue residue, UserUninstReport report) {
        super();
        this.monitor = monitor;
        packageName = pkgName;
        this.residue = residue;
        this.report = report;
    }

    @Override
    public void run() {

        // remove task from white list
        new TaskWhiteListRemover().removeTask(packageName);

        // Must be set before scanDefault so that non-cache leftovers count in the sizes checked
        // below.
        residue.setIncludeNonCache(true);
        if (residue.scanDefault()) {
            report.applyAppInfo(residue);
            report.setAppName(residue.appLabel);
            report.submit();
            if (residue.cacheSize > 0 || residue.totalSize > 0) {
                SysUninstResidualReport residueReport = new SysUninstResidualReport();
                residueReport.reportSysResidualAlt(packageName, residue.appLabel, residue.totalSize);
                residueReport.submit();
            }
            MonitorUninstallActivity.onResidueFound(residue);
        }
    }

}
