/*
 * Reporter for the cmlite_root_noroot event with a single autoclick field.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class RootNoRootStat extends BaseStatsReporter {

	public RootNoRootStat() {
		super("cmlite_root_noroot");
	}
	
    @Override
    protected void reset() {
        super.reset();
    }

    public void setAutoClick(int autoClick) {
        putInt("autoclick", autoClick);
    }
	
}
