/*
 * Deletes app cache folders as a scan task and can also ask the system to free internal app
 * caches. scan takes apps from the item source, or else from the single source. For each app it
 * deletes the listed paths recursively, skipping excluded and filtered paths, then reports the app
 * to the standard report and the callback; it stops when cancelled. Afterwards, when flag bit 1
 * and scan-mask bit 1 are both set and a PackageManager is present, it blocks for up to 30 seconds
 * waiting for onCacheRemoved. The callback always receives event 1 at the end, even after
 * cancellation.
 */
package com.alterel.cache;

import android.content.pm.PackageManager;

import com.alterel.junkcleandata.JunkCleanTracker;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.junkcleandata.StdJunkReport;
import com.alterel.scan3.BaseScanTask;
import com.alterel.scan3.CancelSignal;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cleans the apps' caches: the cache folders each app keeps on the card are deleted (media
 * folders left alone), and with flag 1 set and a package manager given, the system is asked to
 * clear the apps' internal caches too. The callback gets event 2 for each app cleaned, 4 for each
 * cache folder deleted and 1 when done.
 */
public class CacheManager extends BaseScanTask {
    /** Where the apps' internal data lives; deleted files are reported relative to it. */
    static final String rootPrefix = "/data/data/";

    private final String name;
    /**
     * Bit 1 enables the internal cache clear; it is set by default.
     */
    private int flags = 1;
    private CacheInfoSource source = null;
    private CacheInfoSource itemSource = null;
    private PackageManager packageManager = null;
    private StdJunkReport stdReport = null;
    private JunkCleanTracker advReport = null;
    private JunkProgressReporter mediaReport = null;
    private List filterDirs = new ArrayList();
    private List excludeDirs = new ArrayList();
    /**
     * Guards removed, which clearInternalCaches resets and waits on and onCacheRemoved sets.
     */
    private final Object removeLock = new Object();
    private boolean removed = false;

    public CacheManager() {
        this("SysCacheClean");
    }

    public CacheManager(String name) {
        this.name = name;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** One app to clean (its detail screen). */
    public void setSource(CacheInfoSource source) {
        this.source = source;
    }

    /** The apps to clean, one at a time until it answers null. */
    public void setItemCallback(CacheInfoSource itemSource) {
        this.itemSource = itemSource;
    }

    public void setPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public void setStdReport(StdJunkReport report) {
        this.stdReport = report;
    }

    public void setAdvReport(JunkCleanTracker report) {
        this.advReport = report;
    }

    public void setMediaReport(JunkProgressReporter report) {
        this.mediaReport = report;
    }

    /**
     * Null lists become empty ones, so isKept can iterate them without checks.
     */
    public void setExcludePaths(List filterDirs, List excludeDirs) {
        this.filterDirs = filterDirs == null ? new ArrayList() : filterDirs;
        this.excludeDirs = excludeDirs == null ? new ArrayList() : excludeDirs;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean execute(CancelSignal cancel) {
        return scan(cancel);
    }

    @Override
    public boolean scan(CancelSignal cancel) {
        // The item source wins when both are set; the single source is asked only once, because
        // the loop breaks after its first app.
        CacheInfoSource from = itemSource != null ? itemSource : source;
        if (from != null) {
            AppJunkInfo info;
            // Cancellation is checked before each app is fetched and between folders in
            // deleteFolders, but not inside one folder's recursive delete.
            while (!isCancelled(cancel) && (info = from.getCacheInfo()) != null) {
                CacheDeleteTracker tracker = new CacheDeleteTracker(this);
                deleteFolders(info, tracker, cancel);
                if (stdReport != null) {
                    stdReport.addCache(info);
                }
                if (callback != null) {
                    callback.onMessage(2, 0, 0, info);
                }
                if (from == source) {
                    break;
                }
            }
        }
        // Example: flags 1 with scan mask 3 clears internal caches, while flags 0 or mask 2 skips
        // it.
        if ((flags & 1) != 0 && (getScanMask() & 1) != 0 && packageManager != null && !isCancelled(cancel)) {
            clearInternalCaches();
        }
        if (callback != null) {
            callback.onMessage(1, 0, 0, null);
        }
        return true;
    }

    private static boolean isCancelled(CancelSignal cancel) {
        return cancel != null && cancel.isCancelled();
    }

    private void deleteFolders(AppJunkInfo info, CacheDeleteTracker tracker, CancelSignal cancel) {
        // Uses the app's path list, falling back to its single file path only when the list is
        // null or empty.
        List paths = new ArrayList();
        if (info.getPaths() != null) {
            paths.addAll(info.getPaths());
        }
        if (paths.isEmpty() && info.getFilePath() != null) {
            paths.add(info.getFilePath());
        }
        // Counts files deleted, folders deleted and files that could not be deleted, in that
        // order, as passed to onDeleteFinished.
        int[] counts = new int[3];
        for (Object path : paths) {
            if (isCancelled(cancel)) {
                break;
            }
            File folder = new File((String) path);
            // Missing folders and kept ones are skipped without any report.
            if (!folder.exists() || isKept(folder.getPath())) {
                continue;
            }
            delete(folder, tracker, counts);
            tracker.addDeletedFiles(java.util.Collections.singletonList(folder.getPath()));
            onCacheDeleted(this, folder.getPath());
        }
        tracker.onDeleteFinished(counts[0], counts[1], counts[2], tracker.getSelectedFlags(), tracker.getSkippedFlags());
    }

    /** Media (pictures the user took, folders marked .nomedia) are never deleted as cache. */
    private boolean isKept(String path) {
        // An exclude entry matches anywhere in the path, while a filter entry matches only as a
        // prefix. Example: the exclude entry photos keeps /sdcard/app/photos/a.jpg.
        for (Object dir : excludeDirs) {
            if (path.startsWith((String) dir) || path.contains((String) dir)) {
                return true;
            }
        }
        for (Object dir : filterDirs) {
            if (path.startsWith((String) dir)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: children go first so the folder is empty when its own delete is tried. A kept
     * child leaves the folder non-empty, so that delete fails and the folder is not counted.
     */
    private void delete(File file, CacheDeleteTracker tracker, int[] counts) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!isKept(child.getPath())) {
                        delete(child, tracker, counts);
                    }
                }
            }
            if (file.delete()) {
                counts[1]++;
            }
        } else {
            // The size is read before deleting, because a file that no longer exists reports
            // length 0.
            long size = file.length();
            if (file.delete()) {
                counts[0]++;
                tracker.onFileDeleted(file.getPath(), size);
            } else {
                counts[2]++;
            }
        }
    }

    /**
     * Asks the system to free as much as it can of the apps' internal caches and waits up to 30 s
     * for it to say it is done.
     */
    private void clearInternalCaches() {
        synchronized (removeLock) {
            // Reset first so that a notification left over from an earlier call cannot end this
            // wait.
            removed = false;
            try {
                packageManager.freeStorageAndNotify(Long.MAX_VALUE, new PackageRemoveObserver(this));
                long end = System.currentTimeMillis() + 30000;
                // The loop checks removed again after each wake-up, which covers spurious wake-ups
                // and a notification that arrived before the wait. Each wait gets only the time
                // left of the 30 s.
                while (!removed && System.currentTimeMillis() < end) {
                    removeLock.wait(end - System.currentTimeMillis());
                }
            } catch (Exception e) {
                // Without the permission to clear other apps' caches only the card is cleaned.
            }
        }
    }

    void onCacheRemoved() {
        synchronized (removeLock) {
            // Setting removed under the lock means a call that comes before clearInternalCaches
            // starts waiting is not lost.
            removed = true;
            removeLock.notifyAll();
        }
    }

    /**
     * Event 4 carries the deleted folder's path as its object.
     */
    static void onCacheDeleted(CacheManager owner, String path) {
        if (owner.callback != null) {
            owner.callback.onMessage(4, 0, 0, path);
        }
    }
}
