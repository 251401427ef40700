/*
 * Every reading goes through getMemoryInfo, which asks the system, then asks getMode whether a
 * post-clean estimate is still fresh and, if so and larger, serves it in place of the system's
 * available memory. reportMemoryChange stores the estimate and its time; refreshMemoryInfo,
 * onPackageLaunched and the expiry check in getMode clear that time. All shared fields are read
 * and written under the instance lock.
 */
package com.alterel.func.process;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.synipc.MemoryChangeParam;
import com.ixvatra.security.MoSecurityApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's memory state from the ActivityManager. After a clean, the cleaner reports the
 * available memory it expects (MemoryChangeParam); since killed processes free their memory
 * late, that estimate is served instead of the system's reading until ProcessMemoryCache's long
 * cache time has passed or an app is launched. Mode 2 tells that the estimate is in use, 1 that
 * the reading is live.
 */
public class MemoryInfoManager {

    public static final int MODE_LIVE = 1;
    public static final int MODE_CACHED = 2;

    private static MemoryInfoManager instance;

    /**
     * Available bytes the last clean was expected to leave, clamped to total memory.
     */
    private long reportedAvail;
    /**
     * When the estimate was stored, in milliseconds; 0 means no estimate is in use.
     */
    private long reportTime;
    private long releasedMemory;

    public static synchronized MemoryInfoManager getInstance() {
        if (instance == null) {
            instance = new MemoryInfoManager();
        }
        return instance;
    }

    private MemoryInfoManager() {
    }

    public static void init() {
        // Makes the singleton and takes one reading; the result is dropped.
        getInstance().getMemoryInfo();
    }

    /** Drops any post-clean estimate so the next reading is the system's. */
    public static void refreshMemoryInfo() {
        getInstance().clearEstimate();
    }

    public void onPackageLaunched(String pkg) {
        clearEstimate();
    }

    private synchronized void clearEstimate() {
        // Only the time is cleared; releasedMemory keeps the last clean's value.
        reportTime = 0;
    }

    /** Takes the available memory expected after a clean and returns the used percent it gives. */
    public synchronized int reportMemoryChange(MemoryChangeParam param) {
        if (param == null) {
            return getMemoryInfo().getUsedPercent();
        }
        ActivityManager.MemoryInfo mi = readSystem();
        // Clamped to total so the estimate cannot exceed the phone's memory; when total reads 0,
        // the reported size is taken as is.
        long avail = mi.totalMem > 0 ? Math.min(param.getSize(), mi.totalMem) : param.getSize();
        // Example: a report of 900 MB with the system showing 600 MB available records 300 MB
        // freed; a report below the system reading records 0.
        releasedMemory = Math.max(0, avail - mi.availMem);
        reportedAvail = avail;
        reportTime = System.currentTimeMillis();
        return getMemoryInfo().getUsedPercent();
    }

    public synchronized long getReleasedMemory() {
        return releasedMemory;
    }

    public synchronized int getMode() {
        if (reportTime > 0 && System.currentTimeMillis() - reportTime
                < ProcessMemoryCache.getInstance().getLongCacheTime()) {
            return MODE_CACHED;
        }
        // An expired estimate is cleared here, so later readings stay live until the next report.
        reportTime = 0;
        return MODE_LIVE;
    }

    public synchronized IPhoneMemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo mi = readSystem();
        PhoneMemoryInfo info = new PhoneMemoryInfo();
        info.totalMemory = mi.totalMem;
        info.availMemory = mi.availMem;
        info.reserved = getMode();
        // The estimate is used only while it beats the system figure, so once the freed memory
        // shows up the system reading wins.
        if (info.reserved == MODE_CACHED && reportedAvail > mi.availMem) {
            info.availMemory = reportedAvail;
        }
        if (info.totalMemory > 0) {
            long used = info.totalMemory - info.availMemory;
            // Integer percent, rounded down: 2000 MB total with 900 MB available gives 55; a total
            // of 0 leaves it at 0.
            info.usedPercent = (int) (used * 100 / info.totalMemory);
        }
        info.count = countRunningApps();
        return info;
    }

    private static ActivityManager getActivityManager() {
        return (ActivityManager) MoSecurityApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static ActivityManager.MemoryInfo readSystem() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = getActivityManager();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return mi;
    }

    /** Running apps other than this one, one for each package. */
    private static int countRunningApps() {
        ActivityManager am = getActivityManager();
        // Without an ActivityManager or a process list the count is 0.
        List<ActivityManager.RunningAppProcessInfo> procs = am != null ? am.getRunningAppProcesses() : null;
        if (procs == null) {
            return 0;
        }
        String self = MoSecurityApplication.getInstance().getPackageName();
        Set<String> packages = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            if (proc.pkgList == null) {
                continue;
            }
            for (String pkg : proc.pkgList) {
                // Packages go into a set, so a package with several processes, or a process shared
                // by several packages, adds each package once.
                if (pkg != null && !pkg.equals(self)) {
                    packages.add(pkg);
                }
            }
        }
        return packages.size();
    }
}
