/*
 * Builds one per-package lag stats record for "cmlite_lag_pkgdetails". Setters turn caller values
 * into column values, and reset seeds every column with a default before the record is filled
 * again. Boolean inputs become 1 or 2, so the 0 left by reset stays distinct from both.
 */
package com.alterel.process.abnormaldetection;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public final class LagPkgDetailReport extends BaseStatsReporter {
    public LagPkgDetailReport() {
        super("cmlite_lag_pkgdetails");
    }

    public void setPageSource(int pageSource) {
        putInt("pagesource", pageSource);
    }

    public void setPkgName(String pkgName) {
        // A null or empty name is ignored, so the column keeps its earlier value, which is the
        // empty string right after reset.
        if (!TextUtils.isEmpty(pkgName)) {
            putString("pn", pkgName);
        }
    }

    public void setAppType(boolean appType) {
        putInt("apptype", appType ? 1 : 2);
    }

    public void setSysCpu(int sysCpu) {
        putInt("syscpu", sysCpu);
    }

    public void setLagType(int lagType) {
        putInt("lagtype", lagType);
    }

    public void setSense(int sense) {
        // Folds scene codes into report values in pairs: 0 and 4 give 1, 1 and 5 give 2, 2 and 6
        // give 4, 3 and 7 give 3, and 8 gives 5. For example, sense 6 is stored as 4. Any other
        // code writes nothing and leaves the previous value.
        switch (sense) {
            case 0:
            case 4:
                putInt("sense", 1);
                return;
            case 1:
            case 5:
                putInt("sense", 2);
                return;
            case 2:
            case 6:
                putInt("sense", 4);
                return;
            case 3:
            case 7:
                putInt("sense", 3);
                return;
            case 8:
                putInt("sense", 5);
                return;
            default:
                return;
        }
    }

    public void setEnv(int env) {
        putInt("env", env);
    }

    public void setPkgCpu(int pkgCpu) {
        putInt("pkgcpu", pkgCpu);
    }

    public void setRestartNum(int restartNum) {
        putInt("restartnum", restartNum);
    }

    public void setIsRoot(int isRoot) {
        putInt("isroot", isRoot);
    }

    public void setOp(int op) {
        putInt("op", op);
    }

    public void setIsFix(boolean isFix) {
        putInt("isfix", isFix ? 1 : 2);
    }

    @Override // com.alterel.functionactivity.stat.BaseStatsReporter
    public void reset() {
        super.reset();
        putInt("pagesource", 0);
        putString("pn", "");
        putInt("apptype", 0);
        putInt("syscpu", 0);
        putInt("lagtype", 0);
        putInt("sense", 0);
        // Env is the only column seeded with -1 rather than 0.
        putInt("env", -1);
        putInt("pkgcpu", 0);
        putInt("restartnum", 0);
        putInt("isroot", 0);
        putInt("op", 0);
        putInt("isfix", 0);
    }

    @Override // com.alterel.functionactivity.stat.BaseStatsReporter
    protected void beforeReport() {
        super.beforeReport();
    }
}
