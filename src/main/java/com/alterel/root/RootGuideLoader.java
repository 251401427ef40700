/*
 * Stats reporter that only passes a fixed report name to BaseStatsReporter; initFields adds
 * nothing.
 */
package com.alterel.root;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class RootGuideLoader extends BaseStatsReporter {

    public RootGuideLoader() {
        super("cmlite_root_guideload");
    }

    @Override
    protected void initFields() {
        super.initFields();
    }
}
