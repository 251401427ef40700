/*
 * Runs on its own thread, started by UninstallBroadcastReceiver, so the storage scan stays off the
 * caller's thread. The steps run in a fixed order. The white-list entry is always dropped first.
 * Then the residue is scanned, and only a successful scan leads to the usage report, the optional
 * residual report and the hand-off to MonitorUninstallActivity.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.dao.TaskWhiteListRemover;
import com.alterel.functionactivity.MonitorUninstallActivity;
import com.alterel.functionactivity.stat.SysUninstResidualReport;
import com.alterel.functionactivity.stat.UserUninstReport;
import com.alterel.ui.app.apk.PackageResidue;

/**
 * Looks for what a removed app left behind on the storage, reports it and, when something is
 * found, offers it for cleaning.
 */
class UninstallTask extends Thread {
    final UninstallBroadcastReceiver receiver;
    final String packageName;
    final PackageResidue residue;
    final UserUninstReport report;

    UninstallTask(UninstallBroadcastReceiver receiver, String packageName, PackageResidue residue,
            UserUninstReport report) {
        super();
        this.receiver = receiver;
        this.packageName = packageName;
        this.residue = residue;
        this.report = report;
    }

    @Override
    public void run() {
        // The removed app no longer needs its place in the process white list.
        new TaskWhiteListRemover().removeTask(packageName);

        // Non-cache data is included, so the leftover counts everything the app left.
        residue.setIncludeNonCache(true);
        if (residue.scanDefault()) {
            report.applyAppInfo(residue);
            report.setAppName(residue.appLabel);
            report.report();
            // The system residual report goes out only when the scan measured some bytes.
            // onResidueFound below is reached after every successful scan, even when both sizes
            // are zero.
            if (residue.cacheSize > 0 || residue.totalSize > 0) {
                SysUninstResidualReport residueReport = new SysUninstResidualReport();
                residueReport.reportSysResidualAlt(packageName, residue.appLabel, residue.totalSize);
                residueReport.report();
            }
            MonitorUninstallActivity.onResidueFound(residue);
        }
    }
}
