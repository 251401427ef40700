/*
 * Times a scan in two phases on the uptime clock: from startScan to markScanEnd, and from
 * markScanEnd to markPostScanEnd. Pauses between startPause and endPause are summed per phase and
 * subtracted, and success is tracked per phase. reportScanTime sends the result as cm_scan_time to
 * KInfocReporter, logcat and OpLog. One lock guards every timing field, and the many public
 * aliases only forward to these steps.
 */
package com.alterel.kinfocreporter;

import android.os.SystemClock;
import android.util.Log;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.alterel.util.OpLog;
import com.ixvatra.security.MoSecurityApplication;

public class ScanTimeReporter {
    private EnumScanPoint scanPoint;

    private final Object lock = new Object();
    private long startTime = 0;
    private long scanEndTime = 0;
    private long postScanTime = 0;
    private long pauseStartTime = 0;
    private long pausedBeforeScan = 0;
    private long pausedAfterScan = 0;

    private boolean scanSuccess = false;
    private boolean secondSuccess = false;
    private boolean firstReport = false;

    public ScanTimeReporter(EnumScanPoint point) {
        this.scanPoint = point;
    }

    public void setScanPoint(EnumScanPoint scanPoint) {
        this.scanPoint = scanPoint;
    }

    public void reportScanTime() {
        String data = null;
        synchronized (lock) {
            // Sending needs a start and a scan end, with the end not before the start. An unset
            // post-scan time gives t2 = 0, but a post-scan time earlier than the scan end drops
            // the report.
            if (startTime <= 0 || scanEndTime <= 0) {
                return;
            }
            long t = scanEndTime - startTime;
            if (t < 0) {
                return;
            }
            long t2;
            if (postScanTime > 0) {
                t2 = postScanTime - scanEndTime;
                if (t2 < 0) {
                    return;
                }
            } else {
                t2 = 0;
            }
            // t and t2 are sent in whole seconds, while rt and rt2 are sent in milliseconds with
            // pauses removed and clamped at 0. For example, start 10000, scan end 25500, post-scan
            // 28000 and 3000 ms paused before the scan end give t=15, t2=2, rt=12500 and rt2=2500.
            long rt = t - pausedBeforeScan;
            rt = (rt < 0) ? 0 : rt;
            long rt2 = t2 - pausedAfterScan;
            rt2 = (rt2 < 0) ? 0 : rt2;

            StringBuilder stringBuilder = new StringBuilder()
            .append("p=")
            .append(scanPoint.getScanPointId())
            .append("&t=")
            .append(Long.toString(t/1000))
            .append("&t2=")
            .append(Long.toString(t2/1000))
            .append("&s=")
            .append(scanSuccess ? "1" : "0")
            .append("&rt=")
            .append(Long.toString(rt))
            .append("&rt2=")
            .append(Long.toString(rt2))
            .append("&first=")
            .append(firstReport ? "1" : "0")
            .append("&s2=")
            .append(secondSuccess ? "1" : "0");
            data = stringBuilder.toString();
        }
        KInfocReporter.getInstance().reportData("cm_scan_time", data);
        Log.i("cm_scan_time", data);
        OpLog.writeLog("scanTime", data);
    }

    public void startScan() {
        // The first-scan flag for this point is read and cleared in AppSettings outside the lock.
        // startScan then wipes all earlier times, pauses and success flags.
        boolean realFirst = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isFirstScan(scanPoint.getScanPointId());
        if (realFirst) {
            AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).clearFirstScan(scanPoint.getScanPointId());
        }
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            resetState();
            firstReport = realFirst;
            startTime = time;
        }
    }

    public void markScanEnd() {
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            scanEndTime = time;
        }
    }

    public void markPostScanEnd() {
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            postScanTime = time;
        }
    }

    public void setScanSuccess(boolean result) {
        synchronized (lock) {
            // Call order decides which flag is set: before markScanEnd the result counts for the
            // scan (s), and after it for the second phase (s2).
            if (scanEndTime > 0) {
                secondSuccess = result;
            } else {
                scanSuccess = result;
            }
        }
    }

    public void startPause() {
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            pauseStartTime = time;
        }
    }

    public void endPause() {
        long time = SystemClock.uptimeMillis();
        synchronized (lock) {
            // endPause without a pending startPause changes nothing, and a second startPause
            // before endPause restarts the pause from the later time. The whole pause goes to the
            // phase that is current when it ends, so a pause spanning markScanEnd counts as after
            // the scan.
            if (pauseStartTime <= 0) {
                pauseStartTime = 0;
            } else {
                long t = time - pauseStartTime;
                pauseStartTime = 0;
                if (scanEndTime > 0) {
                    pausedAfterScan += t;
                } else {
                    pausedBeforeScan += t;
                }
            }
        }
    }

    public void start() {
        startScan();
    }

    public void pause() {
        startPause();
    }

    public void pauseTiming() {
        startPause();
    }

    public void resume() {
        endPause();
    }

    public void resumeTiming() {
        endPause();
    }

    public void markScanFinished() {
        markScanEnd();
    }

    public void stop() {
        markScanEnd();
    }

    public void markScanSuccess() {
        setScanSuccess(true);
    }

    /** A canceled or stopped scan counts as not successful. */
    public void setCanceled(boolean canceled) {
        setScanSuccess(!canceled);
    }

    public void setStopped(boolean stopped) {
        setScanSuccess(!stopped);
    }

    public void end() {
        reportScanTime();
    }

    public void release() {
        reportScanTime();
    }

    private void resetState() {
        startTime = 0;
        scanEndTime = 0;
        postScanTime = 0;
        pauseStartTime = 0;
        pausedBeforeScan = 0;
        pausedAfterScan = 0;
        scanSuccess = false;
        secondSuccess = false;
        firstReport = false;
    }

    /**
     * Each constant's byte, as a decimal string, is the p value in reports and also the key for
     * the per-point first-scan and first-clean flags in AppSettings, so changing it changes both.
     */
    public enum EnumScanPoint {
        PRIVACY((byte) 1),
        JUNKSTD((byte) 2),
        JUNKADV((byte) 3),
        UNINSTALL((byte) 4),
        APK((byte) 5),
        TASK((byte) 6),
        Move((byte) 7),
        EMERGENCY((byte) 8),
        JUNKSTD_CACHEDATA((byte) 9)
        ;

        private final byte mType;

        public String getScanPointId() {
            return Byte.toString(mType);
        }

        private EnumScanPoint(byte t) {
            mType = t;
        }
    }
}
