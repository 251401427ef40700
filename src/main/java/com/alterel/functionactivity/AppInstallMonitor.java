/*
 * Singleton listener that receives package events from the monitor manager and acts on each one
 * not flagged as a replacement: it builds a per-package report, handles leftovers, then passes the
 * package name to the local service. When the uninstall page is visible the report is submitted at
 * once. Otherwise a residue scanner is built for the package and runs with the report on a new
 * AppUninstallThread, which submits the report itself. register must be called for events to
 * arrive, and later calls do nothing.
 */
package com.alterel.functionactivity;

import android.content.Context;
import android.content.Intent;

import com.alterel.functionactivity.stat.UserUninstReport;
import com.alterel.service.LocalService;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.apk.PackageResidue;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

/**
 * monitors package events
 *
 * <p>for a package that is not being replaced, a report is sent and,
 * unless the uninstall page is visible, leftover data is scanned on a
 * separate thread.</p>
 *
 */
public class AppInstallMonitor implements MonitorListener {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static AppInstallMonitor instance = new AppInstallMonitor();
    private boolean registered = false;

    private AppInstallMonitor() {
    }

    /**
     * Synchronized so two callers cannot both pass the check and register the listener twice.
     */
    public synchronized void register() {
        if (!registered) {
            MonitorManager.getInstance().register(MonitorManager.MONITOR_TYPE_PACKAGE, this, 1342177279);
            registered = true;
        }
    }

    public static AppInstallMonitor getInstance() {
        return instance;
    }

    @Override
    public int onMonitorEvent(int eventType, Object param1, Object param2) {
        Intent intent = (Intent) param2;
        // Events with EXTRA_REPLACING set, such as an update of an installed package, are skipped
        // entirely, including the local service call.
        if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            if (eventType == MonitorManager.MONITOR_TYPE_PACKAGE) {
                // Package broadcasts carry a data URI of the form package:name, so the
                // scheme-specific part is the bare package name.
                String pkg = intent.getData().getSchemeSpecificPart();
                onPackageAdded(MoSecurityApplication.getInstance()
                        .getApplicationContext(), pkg, intent);
            }
        }
        // Returns 0 for every event, whether handled or skipped.
        return 0;
    }

    private void onPackageAdded(Context context, String pkgName, Intent intent) {
        processPackage(pkgName);
        LocalService.handlePackageEvent(context, pkgName);
    }

    private void processPackage(String pkgName) {
        UserUninstReport report = UserUninstReport.forPackage(pkgName);
        // Only this branch submits the report directly; in the other branch the thread submits it,
        // and only when its scan succeeds.
        if (NewAppUninstallActivity.isVisible) {
            //the NewAppUninstallActivity is visible,no need to start a scan thread
            report.submit();
        } else {
            Context context = MoSecurityApplication.getInstance()
                    .getApplicationContext();
            PackageResidue residue = new PackageResidue(pkgName, context);
            AppUninstallThread thread = new AppUninstallThread(
                    this, pkgName, residue, report);
            thread.start();
        }
    }

    public boolean isRegistered() {
        return registered;
    }
}
