/*
 * Activation record for "cmlite_act_appuninst". The constructor adds the common fields once, and
 * fillDefaults sets the function id "f" to 0.
 */
package com.alterel.functionactivity.stat;

/**
 * 对某项功能的激活量进行上报
 */
public class AppUninstActReport extends BaseStatsReporter {

    public AppUninstActReport() {
        super("cmlite_act_appuninst");
        addCommonFields();
    }

    @Override
    public void fillDefaults() {
        setFrom(0);
    }

    /**
     * 功能 ID
     */
    public AppUninstActReport setFrom(int funcId) {
        putInt("f", funcId);
        return this;
    }
}
