/*
 * Activation record for "cmlite_act_slimming". Its constructor presets "f" and "statusid" to 0xFF
 * (255) before adding the common fields.
 */
package com.alterel.functionactivity.stat;

/**
 * 对某项功能的激活量进行上报
 */
public class SlimmingActReport extends BaseStatsReporter {

    public SlimmingActReport() {
        super("cmlite_act_slimming");
        // 和我们需要的默认值
        setFuncId(0xFF);
        setStatusId(0xFF);
        addCommonFields();
    }

    /**
     * 功能 ID
     */
    public void setFuncId(int funcId) {
        putInt("f", funcId);
    }

    /**
     * 状态 ID
     */
    public void setStatusId(int statusId) {
        putInt("statusid", statusId);
    }
}
