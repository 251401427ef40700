/*
 * Reports each high-CPU process in a list to GameReport, on whatever thread runs this Runnable.
 * run turns the layout's problemType into a report type, then for each entry looks up the package
 * with signatures, measures that pid's memory through ProcessMemoryUtils, marks the app as system
 * or not, and sends one report. Null entries and packages the PackageManager cannot find are
 * skipped without any report.
 */
package com.alterel.ui.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.ui.game.scaner.CpuScanner;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppInfoReporter implements Runnable {

    AppInfoReporter(GameBoxTitleLayout layout, List list)
    {
        this.layout = layout;
        this.list = list;
    }

    @Override
    public void run()
    {
        // problemType 1 gives report type 4, problemType 3 keeps 3, and any other value gives 0.
        int reportType = 3;
        if (1 == layout.problemType)
            reportType = 4;
        else
        if (3 != layout.problemType)
            reportType = 0;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        PackageManager packagemanager = context.getPackageManager();
        ActivityManager activitymanager = (ActivityManager)context.getSystemService("activity");
        PackageInfo packageinfo = null;
        Iterator iter = list.iterator();
        do
        {
            if (!iter.hasNext())
                break;
            // Each element is cast to CpuScanner.CpuHighModel, so a list holding any other type
            // throws ClassCastException here.
            CpuScanner.CpuHighModel model = (CpuScanner.CpuHighModel)iter.next();
            if (model != null)
            {
                // Reset for every item so a failed lookup leaves null rather than the previous
                // item's info.
                packageinfo = null;
                try
                {
                    packageinfo = packagemanager.getPackageInfo(model.packageName, PackageManager.GET_SIGNATURES);
                }
                catch (PackageManager.NameNotFoundException namenotfoundexception) { }
                if (packageinfo != null)
                {
                    // This local list shadows the field only inside this block; the loop's
                    // iterator was already taken from the field.
                    List list = new ArrayList();
                    list.add(Integer.valueOf(model.pid));
                    // The memory figure for the single pid is divided by 1024 and truncated, e.g.
                    // 5,242,880 becomes 5120.
                    int i = (int)(ProcessMemoryUtils.getPidMemory(activitymanager, list) / 1024L);
                    int j;
                    // App type is coded 2 for a system app and 1 for any other.
                    if (PackageUtils.isSystemApp(model.packageName))
                        j = 2;
                    else
                        j = 1;
                    // Both the entry's own cpuUsage and the layout's overall cpuUsage are sent,
                    // together with the duration and the installed version name and code.
                    GameReport.reportHighCpuApp(reportType, 1, model.appName, model.packageName, model.cpuUsage, layout.cpuUsage, model.duration, packageinfo.versionName, packageinfo.versionCode, j, i);
                }
            }
        } while (true);
    }

    final GameBoxTitleLayout layout;
    final List list;
}
