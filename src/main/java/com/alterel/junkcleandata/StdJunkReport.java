/*
 * Each add method counts one item and its bytes under the object's lock. The values are only
 * summed here and read by report. Nothing resets them, so the sums keep growing across calls for
 * the life of the object.
 */
package com.alterel.junkcleandata;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.APKModel;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;
import java.util.Map;

/**
 * Figures of a standard junk clean for the usage report: what was cleaned, by kind, and the
 * result sizes of the scan. report writes them to the local log only.
 */
public class StdJunkReport extends JunkReport {
    private long processBytes = 0;
    private int processCount = 0;
    private long apkBytes = 0;
    private int apkCount = 0;
    private long cacheBytes = 0;
    private int cacheCount = 0;
    private long cacheOnCardBytes = 0;
    private long sdCacheBytes = 0;
    private int sdCacheCount = 0;
    private long residualBytes = 0;
    private int residualCount = 0;
    private int cleanCount = 0;
    private int resultTypes = 0;
    private int resultPackages = 0;
    private int clearLevel = 0;
    private boolean scanFinished = false;
    private long cleanedCacheBytes = 0;

    public synchronized void addProcess(ProcessModel model) {
        // Processes count their memory size, not a file size.
        processCount++;
        processBytes += model.getMemorySize();
    }

    public synchronized void addApk(APKModel apk) {
        apkCount++;
        apkBytes += apk.getSize();
    }

    public synchronized void addCache(AppJunkInfo info) {
        cacheCount++;
        cacheBytes += info.getSize();
    }

    public synchronized void addSysCacheOnCard(AppJunkInfo info) {
        // Bytes only: system cache on the card has no count of its own.
        cacheOnCardBytes += info.getSize();
    }

    public synchronized void addSdCache(AppJunkInfo info) {
        sdCacheCount++;
        sdCacheBytes += info.getSize();
    }

    public synchronized void addResidual(JunkFileInfo info) {
        residualCount++;
        residualBytes += info.getSize();
    }

    /**
     * Always on: the standard report is kept for every clean.
     */
    public boolean isEnabled() {
        return true;
    }

    public synchronized void setScanFinished(boolean finished) {
        scanFinished = finished;
    }

    public synchronized void setClearLevel(int level) {
        clearLevel = level;
    }

    public synchronized void addCleanedItem(AppJunkInfo info) {
        // Adds bytes only. The number of cleaned items comes separately through addCleanCount.
        cleanedCacheBytes += info.getSize();
    }

    public synchronized void addCleanCount(int count) {
        cleanCount += count;
    }

    /**
     * Takes the scan results: the map of results by type and the list of packages with cache.
     */
    public synchronized void updateReport(Map results, List packages) {
        // Stores sizes rather than sums: a later call replaces both figures. A null map or list
        // counts as 0.
        resultTypes = results == null ? 0 : results.size();
        resultPackages = packages == null ? 0 : packages.size();
    }

    public synchronized void report() {
        // Logs count/bytes pairs. For example, two APKs of 1000 and 2000 bytes log as apk=2/3000.
        OpLog.log("StdJunkReport", "process=" + processCount + "/" + processBytes + " apk=" + apkCount + "/" + apkBytes
                + " cache=" + cacheCount + "/" + cacheBytes + " cacheOnCard=" + cacheOnCardBytes
                + " sdCache=" + sdCacheCount + "/" + sdCacheBytes + " residual=" + residualCount + "/" + residualBytes
                + " cleaned=" + cleanCount + "/" + cleanedCacheBytes + " resultTypes=" + resultTypes + " packages=" + resultPackages
                + " level=" + clearLevel + " scanFinished=" + scanFinished
                + " tasks=" + taskTimers);
    }
}
