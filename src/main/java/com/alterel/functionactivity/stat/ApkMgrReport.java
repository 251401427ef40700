/*
 * Builds the "cmlite_appmgr_apk" stats record through chainable setters, each writing one flag or
 * field through the base reporter. fillDefaults gives each of the three flags and five numeric
 * fields a starting value.
 */
package com.alterel.functionactivity.stat;

public class ApkMgrReport extends BaseStatsReporter {

    public ApkMgrReport() {
        super("cmlite_appmgr_apk");
    }

    @Override
    public void fillDefaults() {
        markClean();
        reportDelete();
        reportInstall();
        setApkCount(0);
        // Overload resolution decides which field is zeroed. 0L selects setSize(long), which
        // writes "totalapksize", and plain 0 selects setSize(int), which writes "delapksize", so
        // both size fields start at zero.
        setSize(0L);
        setCleanCount(0);
        setSize(0);
        setFuncId(0);
    }

    public ApkMgrReport markClean() {
        putFlag("clean");
        return this;
    }

    public ApkMgrReport reportDelete() {
        putFlag("clean2");
        return this;
    }

    public ApkMgrReport reportInstall() {
        putFlag("replace1");
        return this;
    }

    public ApkMgrReport setApkCount(int totalApkNum) {
        putInt("totalapknum", totalApkNum);
        return this;
    }

    public ApkMgrReport setSize(long totalApkSize) {
        putLong("totalapksize", totalApkSize);
        return this;
    }

    public ApkMgrReport setCleanCount(int delApkNum) {
        putLong("delapknum", delApkNum);
        return this;
    }

    public ApkMgrReport setSize(int delApkSize) {
        putLong("delapksize", delApkSize);
        return this;
    }

    public ApkMgrReport setFuncId(int funcId) {
        putInt("f", funcId);
        return this;
    }
}
