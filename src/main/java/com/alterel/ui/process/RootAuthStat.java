/*
 * Reporter for the cmlite_root_auth event with auth, roottime and rkeeper fields.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class RootAuthStat extends BaseStatsReporter {
	
	public RootAuthStat() {
		super("cmlite_root_auth");
	}
	
	/**
	 * Adds nothing to the base reset.
	 */
	@Override
    protected void reset() {
	    super.reset();
	}

    public void setAuth(int auth) {
        putInt("auth", auth);
    }
    
    /**
     * Root time is written as a long field.
     */
    public void setRootTime(long time) {
        putLong("roottime", time);
    }
    
    public void setRkeeper(int rkeeper) {
        putInt("rkeeper", rkeeper);
    }
    
}
