/*
 * Walks a list of UninstallAppInfo one app at a time, asking the PackageManager for each package's
 * sizes through a reflective call to getPackageSizeInfo, with itself as the callback. Each
 * callback fills the current app's size fields and posts a PackageStatsEvent through
 * owner.submitResult. It then advances the index and starts the next query on a fresh thread, so
 * the chain runs until the list ends. The constructor starts the chain. The owner's counter is
 * decremented once, matching the single increment in ScanTask.startSizeScan.
 */
package com.alterel.scan3;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.alterel.functionactivity.a.PackageStatsEvent;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

class PackageSizeObserver extends IPackageStatsObserver.Stub {

    final ScanTask owner;
    private PackageManager                      pm                         = null;

    /**
     * Raw list; every element is cast to UninstallAppInfo when it is read.
     */
    private List apps = null;
    private int                                index                      = 0;

    /**
     * Private and never changed in this class, so every matching result is posted.
     */
    private boolean                                          notifyEnabled              = true;

    public PackageSizeObserver(ScanTask engine, Context ctx, List apps) {
        this.owner = engine;
        this.apps = apps;

        index = 0;
        pm = ctx.getPackageManager();
        queryNext();
    }

    /**
     * The owner's lock is released exactly once, on cancel or when the list is exhausted. If the
     * reflective call throws, no callback follows, so the lock is released there instead.
     */
    private void queryNext() {
        if (apps != null && !apps.isEmpty() && index < apps.size()) {
            if (owner.cancelSignal != null && owner.cancelSignal.isCancelled()) {
                owner.releaseLock();
                return;
            } else {
                try {
                    // The method is looked up again on each step, and the result arrives later
                    // through onGetStatsCompleted rather than as a return value.
                    Method m = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    m.invoke(pm, ((UninstallAppInfo) apps.get(index)).getPackageName(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.releaseLock();
                }
            }
        } else {
            owner.releaseLock();
            return;
        }
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        UninstallAppInfo currApp = currentApp();
        // A result for any package other than the current one is ignored, and the index does not
        // advance.
        if (currApp == null
                || !currApp.getPackageName().equals(stats.packageName)) {
            return;
        }

        PackageStatsEvent msg = new PackageStatsEvent(stats);
        msg.setLabel("AppUninstScanTask");
        // The size is chosen in order: code size, then data size if code size is 0, then for user
        // apps the APK file length. For example, code size 0, data size 0 and a 5 MB APK give 5
        // MB.
        long cache = stats.codeSize;
        if (stats.codeSize == 0) {
            cache = stats.dataSize;
        }
        if (cache <= 0 && currApp.isUserApp()) {
            String apkPath = currApp.getAppInfo().sourceDir;
            File apkFile = new File(apkPath);
            cache = apkFile.length();
        }
        currApp.setAppSize(cache);
        msg.setInstallTime(currApp.getInstallTime());
        msg.setUserApp(currApp.isUserApp());
        msg.setCacheSize(cache);
        // Apps at index 0, 7, 14 and so on are marked checked, and only the last app in the list
        // is marked moved.
        if (index % 7 == 0) {
            msg.setChecked();
        }
        if (index == apps.size() - 1) {
            msg.setMoved();
        }
        long extSize = owner.externalSize(stats);
        msg.setSize(extSize);
        msg.setCodeSize(extSize);
        msg.setSizes(stats.cacheSize, stats.dataSize);
        currApp.setExternalDataSize(extSize);
        currApp.setDataAndCacheSize(stats.dataSize, stats.cacheSize);

        if (notifyEnabled) {
            owner.submitResult(msg);
        }

        // Advanced before the next query starts, so currentApp and the cancel check in queryNext
        // see the next package.
        ++index;
        // keep querying for next package, off the thread that delivered these sizes (the main
        // looper here): the cancel check in queryNext waits there while the scan is paused
        new Thread(this::queryNext).start();
    }

    private UninstallAppInfo currentApp() {
        if (index >= apps.size()) return null;
        return (UninstallAppInfo) apps.get(index);
    }

}
