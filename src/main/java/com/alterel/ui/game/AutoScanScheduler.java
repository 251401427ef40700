/*
 * Decides whether an automatic game scan is due and hands out one shared Runnable that starts it.
 * shouldAutoScan compares the clock with the last scan time stored in AppSettings against a fixed
 * interval. getInstance and getTask create the scheduler and its AutoScanTask lazily, so later
 * calls return the same objects.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 距上次扫描超过1天才自动扫描
 * 
 */
public class AutoScanScheduler {
    
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static long scanIntervalMillis = 24 * 60 * 60 * 1000L;
    private static AutoScanScheduler instance = null;
    
    private Runnable task = null;
    
    public static boolean shouldAutoScan() {
        Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
        long current = System.currentTimeMillis();
        long lastScan = AppSettings.getInstance(appContext).getLastGameScanTime();
        long intervalMillis = getScanIntervalMillis(appContext);
        // The absolute gap is used, so only the distance between the two times matters, e.g. last
        // scan 0 and now 90,000,000 gives 90,000,000.
        long interval = Math.abs(current - lastScan);
        
        // The comparison is strict, so a gap of exactly 86,400,000 ms does not yet start a scan.
        if (intervalMillis < interval) {
            return true;
        }
        
        return false;
    }
    
    private static long getScanIntervalMillis(Context context) {
        return scanIntervalMillis;
    }
    
    public static AutoScanScheduler getInstance() {
        if (instance == null) {
            instance = new AutoScanScheduler();
        }
        
        return instance;
    }
    
    public Runnable getTask() {
        ensureTask();
        return task;
    }
    
    private void ensureTask() {
        if (task == null) {
            task = new AutoScanTask(this);
        }
    }
}
