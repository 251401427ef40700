/*
 * Fills the "cmlite_appmgr_from" record with an entry id "f", a "function" value and an "isnew"
 * boolean. setFrom and setAction are aliases that write the same keys as setFuncId and
 * setFunction.
 */
package com.alterel.functionactivity.stat;

import com.alterel.service.AppDataManager;

public class AppMgrFromReport extends BaseStatsReporter {

    public AppMgrFromReport() {
        super("cmlite_appmgr_from");
    }

    @Override
    public void fillDefaults() {
        setFuncId(0);
        setFunction(0);
        updateIsNew();
    }

    public AppMgrFromReport setFuncId(int funcId) {
        putInt("f", funcId);
        return this;
    }

    public AppMgrFromReport setFunction(int function) {
        putInt("function", function);
        return this;
    }

    public AppMgrFromReport setFrom(int from) {
        return setFuncId(from);
    }

    public AppMgrFromReport setAction(int action) {
        return setFunction(action);
    }

    public AppMgrFromReport updateIsNew() {
        // "isnew" is true only when AppDataManager.consumeOneShotFlag returns true for this key.
        // fillDefaults also calls this method, so the flag is queried every time defaults are
        // filled.
        if (AppDataManager.consumeOneShotFlag("cmlite_appmgr_from:isnew")) {
            putBoolean("isnew", true);
        } else {
            putBoolean("isnew", false);
        }

        return this;
    }
}
