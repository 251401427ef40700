/*
 * Fills the "cmlite_appmgr_newuninst" record for the uninstall page. Setter names differ from
 * their keys: setItemAction writes "uninst", setRecordAction "details", setBatchAction "uninst2",
 * setRemoveAction "uninstappnum", setRemovedSize "uninstsize" and setDuration "staytime".
 * fillDefaults zeroes the numeric keys and sets "isnew" to false.
 */
package com.alterel.functionactivity.stat;

public class NewUninstReport extends BaseStatsReporter {

    public NewUninstReport() {
        super("cmlite_appmgr_newuninst");
    }

    @Override
    public void fillDefaults() {
        setFrom(0);
        setItemAction(0);
        setRecordAction(0);
        setBatchAction(0);
        setRemoveAction(0);
        setRemovedSize(0);
        setDuration(0);
        setNew(false);
        setBackup2(0);
    }

    public NewUninstReport setFrom(int funcId) {
        putInt("f", funcId);
        return this;
    }

    public NewUninstReport setItemAction(int uninst) {
        // The int arguments of these five setters are widened and written through putLong, while
        // "f", "staytime" and "backup2" are written as ints.
        putLong("uninst", uninst);
        return this;
    }

    public NewUninstReport setRecordAction(int details) {
        putLong("details", details);
        return this;
    }

    public NewUninstReport setBatchAction(int uninst2) {
        putLong("uninst2", uninst2);
        return this;
    }

    public NewUninstReport setRemoveAction(int uninstAppNum) {
        putLong("uninstappnum", uninstAppNum);
        return this;
    }

    public NewUninstReport setRemovedSize(int uninstSize) {
        putLong("uninstsize", uninstSize);
        return this;
    }

    public NewUninstReport setDuration(int stayTime) {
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
