/*
 * A naming layer over SlimmingCleanStat in which every method passes one call through unchanged.
 * Timing calls come in pairs, onScanStart before onScanEnd and onCleanStart before onCleanEnd.
 * Each start resets the timer that its end reports.
 */
package com.alterel.functionactivity.report;

import com.alterel.functionactivity.stat.SlimmingCleanStat;

/**
 * Scan and clean report of the space manager screen: the columns of SlimmingCleanStat, with the
 * totals found by the scan as its scan size and count, and the entrance as its flag.
 */
public class SpaceCleanReport extends SlimmingCleanStat {

    public void setFrom(int from) {
        setFlag(from);
    }

    public void setFirstTime(boolean first) {
        setFirst(first);
    }

    public void setTotalSize(long totalSize) {
        setScanSize(totalSize);
    }

    public void setTotalNum(int totalNum) {
        setScanNum(totalNum);
    }

    public void onScanStart() {
        resetScanTimer();
    }

    public void onScanEnd() {
        reportScanTime();
    }

    public void onCleanStart() {
        resetCleanTimer();
    }

    public void onCleanEnd() {
        reportCleanTime();
    }
}
