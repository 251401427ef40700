/*
 * Answers per package from the shared ProcessFilterConfig first and only then from the
 * PackageManager, so this app and listed packages never cost a package lookup.
 */
package com.alterel.func.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Processes a clean never touches: this app, system apps that were not updated, and those the
 * "process" section of clearprocess.filter names. The "flexible" section names apps that are
 * listed but not checked.
 */
public class ProcessFilter {

    private final Context context;

    public ProcessFilter(Context context) {
        // The application context is kept when there is one, so the filter does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isFiltered(String pkg) {
        if (pkg == null || pkg.equals(context.getPackageName())) {
            return true;
        }
        if (ProcessFilterConfig.getInstance().getProcessThreshold(pkg) > 0) {
            return true;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            // A system app that has been updated is not filtered, so it can be ended like a user
            // app.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A process of no installed package (a system daemon) is not an app to end.
            return true;
        }
    }

    public boolean isFlexible(String pkg) {
        return ProcessFilterConfig.getInstance().getFlexibleThreshold(pkg) > 0;
    }
}
