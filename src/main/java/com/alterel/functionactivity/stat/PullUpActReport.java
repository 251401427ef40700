/*
 * Activation record for "cmlite_act_pullup" that carries only the common fields added at
 * construction.
 */
package com.alterel.functionactivity.stat;

/**
 * 对某项功能的激活量进行上报
 */
public class PullUpActReport extends BaseStatsReporter {

    public PullUpActReport() {
        super("cmlite_act_pullup");
        addCommonFields();
    }
}
