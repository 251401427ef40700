/*
 * The scan runs synchronously on the thread that calls startScan, and the result is stored.
 * deliver hands it to the listener at most once, only when both a listener and items exist and the
 * scanner is not stopped, and then clears the listener. Because setListener and startScan both
 * call deliver, either call order works. stop only prevents later delivery and does not interrupt
 * a scan already running.
 */
package com.alterel.process.scanner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alterel.func.process.ProcessFilter;
import com.alterel.process.ScannedProcess;
import com.alterel.scan2.ScanListener;
import com.alterel.scan2.ScanOptions;
import com.alterel.scan2.ScanProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the running app processes from the ActivityManager, leaving out those ProcessFilter
 * filters (this app, system apps, the configured processes). startScan scans at once; the list is
 * read with getItems or handed to the listener as soon as one is set.
 */
public class ProcessScannerImpl implements ScanProvider {

    /**
     * Stays null until the first scan finishes, so getItems returns null before then.
     */
    private List items = null;
    private ScanListener listener = null;
    private boolean stopped = false;

    @Override
    public synchronized void setListener(ScanListener listener) {
        this.listener = listener;
        deliver();
    }

    @Override
    public boolean startScan(Context context, ScanOptions options) {
        // The scan runs outside the lock, so getItems, stop and setListener are not blocked while
        // it works.
        List result = scan(context);
        synchronized (this) {
            items = result;
            deliver();
        }
        return true;
    }

    private void deliver() {
        if (listener != null && items != null && !stopped) {
            ScanListener l = listener;
            // The listener is cleared before the callbacks, so a later startScan delivers again
            // only if a new listener is set.
            listener = null;
            // Progress is reported as complete in one step, just before the full list.
            l.onProgress(100);
            l.onScanned(items);
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
    }

    @Override
    public synchronized List getItems() {
        return items;
    }

    private List scan(Context context) {
        List result = new ArrayList();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am != null ? am.getRunningAppProcesses() : null;
        if (procs == null) {
            return result;
        }
        ProcessFilter filter = new ProcessFilter(context);
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            // Entries with no pid or no packages are skipped, and the first package decides
            // filtering and the app type.
            if (proc == null || proc.pid <= 0 || proc.pkgList == null || proc.pkgList.length == 0) {
                continue;
            }
            String pkg = proc.pkgList[0];
            if (filter.isFiltered(pkg)) {
                continue;
            }
            ScannedProcess sp = new ScannedProcess();
            // The package array is copied into a new, modifiable list.
            sp.pkgNames = new ArrayList(Arrays.asList(proc.pkgList));
            sp.pid = proc.pid;
            sp.priority = priorityOf(proc.importance);
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                // A package the PackageManager cannot find counts as a user app.
                sp.appType = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
            } catch (PackageManager.NameNotFoundException e) {
                sp.appType = 0;
            }
            // Example: a foreground process gets 2, a visible process (importance below service)
            // gets 1, and a service or cached process gets 0 unless the filter marks its package
            // flexible.
            if (proc.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                sp.listMode = 2;
            } else if (proc.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    || filter.isFlexible(pkg)) {
                sp.listMode = 1;
            } else {
                sp.listMode = 0;
            }
            result.add(sp);
        }
        return result;
    }

    /** The oom priority that goes with the importance the ActivityManager reports. */
    private static int priorityOf(int importance) {
        if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return 0;
        }
        if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            return 1;
        }
        if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
            return 2;
        }
        if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
            return 5;
        }
        // Example: a cached (background) importance of 400 maps to 9, and 500 or more maps to 15.
        if (importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY) {
            return 9;
        }
        return 15;
    }
}
