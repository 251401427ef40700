package com.alterel.functionactivity.stat;

public class NewUninstReport extends BaseStatsReporter {

    public NewUninstReport() {
        super("cmlite_appmgr_newuninst");
    }

    /**
     * Defaults are all 0 and isnew is false.
     */
    @Override
    public void fillDefaults() {
        setFuncId(0);
        setUninst(0);
        setDetails(0);
        setUninst2(0);
        setUninstAppNum(0);
        setUninstSize(0);
        setStayTime(0);
        setNew(false);
        setBackup2(0);
    }

    public NewUninstReport setFuncId(int funcId) {
        putInt("f", funcId);
        return this;
    }

    /**
     * Several int counters, uninst through uninstsize, are stored as longs, while staytime and
     * backup2 stay ints.
     */
    public NewUninstReport setUninst(int uninst) {
        putLong("uninst", uninst);
        return this;
    }

    public NewUninstReport setDetails(int details) {
        putLong("details", details);
        return this;
    }

    public NewUninstReport setUninst2(int uninst2) {
        putLong("uninst2", uninst2);
        return this;
    }

    public NewUninstReport setUninstAppNum(int uninstAppNum) {
        putLong("uninstappnum", uninstAppNum);
        return this;
    }

    public NewUninstReport setUninstSize(int uninstSize) {
        putLong("uninstsize", uninstSize);
        return this;
    }

    public NewUninstReport setStayTime(int stayTime) {
        putInt("staytime", stayTime);
        return this;
    }

    public NewUninstReport setNew(boolean isNew) {
        putBoolean("isnew", isNew);
        return this;
    }

    public NewUninstReport setBackup2(int backup2) {
        putInt("backup2", backup2);
        return this;
    }
}
