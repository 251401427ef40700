/*
 * Times one clean run per scan point. startClean records a start on the uptime clock together with
 * the first-clean flag, markCleanEnd records the end, and reportCleanTime sends the elapsed
 * milliseconds as cm_clean_time to KInfocReporter and OpLog. One lock guards the three fields.
 * start, stop and release only forward to these steps, which must run in that order for anything
 * to be sent.
 */
package com.alterel.kinfocreporter;

import android.os.SystemClock;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.alterel.util.OpLog;
import com.ixvatra.security.MoSecurityApplication;

public class CleanTimeReporter {
    private final ScanTimeReporter.EnumScanPoint scanPoint;

    private final Object lock = new Object();
    private long startTime = 0;
    private long endTime = 0;
    private boolean firstReport = false;

    public CleanTimeReporter(ScanTimeReporter.EnumScanPoint point) {
        this.scanPoint = point;
    }

    /**
     * Nothing is sent unless both times are set and the end is not before the start. For example,
     * a start of 1000 and an end of 4500 on a first JUNKSTD run give p=2&t=3500&first=1. The
     * string is built under the lock and sent after the lock is released. Reporting clears
     * nothing, so only startClean resets the fields.
     */
    public void reportCleanTime() {
        String data = null;
        synchronized (lock) {
            if (startTime <= 0 || endTime <= 0) {
                return;
            }
            long t = endTime - startTime;
            if (t < 0) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder()
            .append("p=")
            .append(scanPoint.getScanPointId())
            .append("&t=")
            .append(Long.toString(t))
            .append("&first=")
            .append(firstReport ? "1" : "0");
            data = stringBuilder.toString();
        }
        KInfocReporter.getInstance().reportData("cm_clean_time", data);
        OpLog.logEvent("cm_clean_time", data);
    }

    public void startClean() {
        // The per-point flag is read and cleared in AppSettings before the lock is taken, so a
        // later startClean for the same point sees it cleared.
        boolean realFirst = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isFirstClean(scanPoint.getScanPointId());
        if (realFirst) {
            AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).clearFirstClean(scanPoint.getScanPointId());
        }
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            resetState();
            firstReport = realFirst;
            startTime = time;
        }
    }

    public void markCleanEnd() {
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            endTime = time;
        }
    }

    public void start() {
        startClean();
    }

    public void stop() {
        markCleanEnd();
    }

    public void release() {
        reportCleanTime();
    }

    private void resetState() {
        startTime = 0;
        endTime = 0;
        firstReport = false;
    }
}
