package com.alterel.functionactivity.stat;

public class ApkMgrReport extends BaseStatsReporter {

    public ApkMgrReport() {
        super("cmlite_appmgr_apk");
    }

    /**
     * Puts all three flags and resets every counter to 0. The flags have no setter to clear them.
     */
    @Override
    public void fillDefaults() {
        markClean();
        markClean2();
        markReplace1();
        setTotalApkNum(0);
        setTotalApkSize(0L);
        setDelApkNum(0);
        setDelApkSize(0);
        setFuncId(0);
    }

    public ApkMgrReport markClean() {
        putFlag("clean");
        return this;
    }

    public ApkMgrReport markClean2() {
        putFlag("clean2");
        return this;
    }

    public ApkMgrReport markReplace1() {
        putFlag("replace1");
        return this;
    }

    public ApkMgrReport setTotalApkNum(int totalApkNum) {
        putInt("totalapknum", totalApkNum);
        return this;
    }

    public ApkMgrReport setTotalApkSize(long totalApkSize) {
        putLong("totalapksize", totalApkSize);
        return this;
    }

    /**
     * Stored as a long even though the parameter is an int, and the same holds for delapksize.
     */
    public ApkMgrReport setDelApkNum(int delApkNum) {
        putLong("delapknum", delApkNum);
        return this;
    }

    public ApkMgrReport setDelApkSize(int delApkSize) {
        putLong("delapksize", delApkSize);
        return this;
    }

    public ApkMgrReport setFuncId(int funcId) {
        putInt("f", funcId);
        return this;
    }
}
