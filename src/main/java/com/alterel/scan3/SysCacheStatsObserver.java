/*
 * Handles one package's size result on the thread that delivers it. It sends the raw stats, adds
 * the owning task's external cache entry to the internal cache size, and when the total is
 * positive fills the AppJunkInfo and sends it as message 3. Its finally block sends the second
 * progress step if a callback exists, returns the throttling permit and decrements the shared
 * pending count. The decrement that reaches zero triggers completion.
 */
package com.alterel.scan3;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.alterel.dao.DaoManager;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

class SysCacheStatsObserver extends IPackageStatsObserver.Stub {

    final SysCacheScanTask owner;

    final AppJunkInfo junkInfo;
    final CancelSignal scanRequest;
    /**
     * Root state at request time; when true, a descriptor with a positive type leaves the result
     * unchecked.
     */
    final boolean checkOld;
    final Semaphore semaphore;
    /**
     * Shared with doScan and every other observer of the same scan.
     */
    final AtomicInteger pendingCount;

    SysCacheStatsObserver(SysCacheScanTask owner, AppJunkInfo info, CancelSignal signal,
                          boolean bRootConnected, Semaphore semaphore, AtomicInteger atomicInteger) {
        super();
        this.owner = owner;
        this.junkInfo = info;
        this.scanRequest = signal;
        this.checkOld = bRootConnected;
        this.semaphore = semaphore;
        this.pendingCount = atomicInteger;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // Read once, so the finally block uses the same callback as the rest of this method, even
        // if notifyFinished clears the field meanwhile.
        ScanCallback callback = owner.callback;
        if (null != callback) {
            // report detailed information
            if ((owner.flags & 0x10) == 0) {
                callback.onMessage(7, 0, 0, stats);
            }
        }

        try {
            // get cache size

            long size = SysCacheScanTask.getCacheSize(stats);

            // find external caches
            CacheEntry ci = owner.buildSysCacheInfo(junkInfo.getPackageInfo(),
                    stats);
            // Only a non-null entry is attached and passed to the listener, which receives the
            // external size alone.
            if (ci != null)
                junkInfo.setSysCacheOnCardInfo(ci);

            if (owner.getListener() != null && ci != null)
                owner.getListener().onPackageCacheSized(scanRequest,
                        junkInfo.getPackageInfo().packageName, ci.timestamp);

            // update size
            if (size > 0 || (ci != null && ci.timestamp > 0)) {

                // For example, 2048 internal and 1024 external bytes report 3072. A package with
                // neither is not reported, though its progress step and count still go through.
                if (ci != null)
                    size += ci.timestamp;

                boolean check = false;
                // With bit 4 clear, a locked path leaves the result unchecked; with it set, the
                // result starts checked.
                if (0 == (owner.flags & 4))
                    check = DaoManager.getJunkLockedDao(owner.context).isPathLocked(
                            junkInfo.getPackageName(), true);

                junkInfo.setCheck(!check);

                // A syscache row for this package overrides the descriptive fields and sets the
                // info source.
                if (null != owner.syscacheInfoMap) {
                    TaskDescriptor obsolete = (TaskDescriptor) owner.syscacheInfoMap
                            .get(junkInfo.getPackageName());
                    if (null != obsolete) {
                        junkInfo.setSrsId(obsolete.srsId);
                        junkInfo.setDesc(obsolete.desc);
                        junkInfo.setAlertInfo(obsolete.alertInfo);
                        junkInfo.setCacheType(obsolete.type);
                        junkInfo.setInfoSource(3, -1);

                        if (checkOld) {
                            if (obsolete.type > 0) {
                                junkInfo.setCheck(false);
                            }
                        }
                    }
                }
                junkInfo.setFileType(JunkInfoBase.FileType.Dir);
                junkInfo.setSize(size);
                junkInfo.setCategory(1);

                junkInfo.setIgnore(owner.ignored);

                // The running total that notifyFinished commits.
                owner.sizeTracker.addBytes(size);

                if (null != callback) {
                    callback.onMessage(3, 0, 0,
                            junkInfo);
                }
            }
        } finally {
            if (null != callback) {
                callback.onMessage(5, 0, 0, null);
            }

            if (null != semaphore) {
                semaphore.release();
            }

            // decrease the counter
            if (pendingCount.decrementAndGet() <= 0) {
                if (null != callback) {
                    owner.notifyFinished(callback, scanRequest);
                }
            }
        }
    }
}
