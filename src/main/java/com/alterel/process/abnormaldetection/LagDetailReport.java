/*
 * Collects the integer columns of one lag-detail stats record for the "cmlite_lag_details" table,
 * with one setter per column, each writing through the base reporter's putInt.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public final class LagDetailReport extends BaseStatsReporter {
    public LagDetailReport() {
        super("cmlite_lag_details");
    }

    public void setPageSource(int pageSource) {
        putInt("pagesource", pageSource);
    }

    public void setPkgNum(int pkgNum) {
        putInt("pkgnum", pkgNum);
    }

    public void setLagType(int lagType) {
        putInt("lagtype", lagType);
    }

    public void setIsFix(int isFix) {
        putInt("isfix", isFix);
    }

    public void setIsRoot(int isRoot) {
        putInt("isroot", isRoot);
    }

    @Override // com.alterel.functionactivity.stat.BaseStatsReporter
    public void reset() {
        // Calls the base reset first, then seeds all five columns with 0, so a reused reporter
        // starts the next record from known values.
        super.reset();
        putInt("pagesource", 0);
        putInt("pkgnum", 0);
        putInt("lagtype", 0);
        putInt("isfix", 0);
        putInt("isroot", 0);
    }

    @Override // com.alterel.functionactivity.stat.BaseStatsReporter
    protected void beforeReport() {
        super.beforeReport();
    }
}
