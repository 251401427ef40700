/*
 * Activation record for "cmlite_act_slimming2"; setFunctionType and setAction are aliases for the
 * "f" and "pageid" setters.
 */
package com.alterel.functionactivity.stat;

import com.alterel.ui.space.SpaceStatus;

public class Slimming2ActReport extends BaseStatsReporter {

    public Slimming2ActReport() {
        super("cmlite_act_slimming2");
        addCommonFields();
    }

    public void setFuncId(int funcId) {
        putInt("f", funcId);
    }

    public void setPageId(int pageId) {
        putInt("pageid", pageId);
    }

    public void setFunctionType(int functionType) {
        setFuncId(functionType);
    }

    public void setAction(int action) {
        setPageId(action);
    }

    public void reportStatusId() {
        // The status id is read from SpaceStatus at call time, so it reflects the display type at
        // that moment.
        putInt("statusid", SpaceStatus.getInstance().getDisplayType());
    }
}
