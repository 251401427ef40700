/*
 * Builder-style reporter for the cmlite_main_dialog event.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class MainDialogStat extends BaseStatsReporter {

	public MainDialogStat() {
		super("cmlite_main_dialog");
	}
	
	/**
	 * Only delegates to the base reset.
	 */
	@Override
    protected void reset() {
	    super.reset();
	}

	/**
	 * The setters return this so calls can chain.
	 */
	public MainDialogStat setDclick(int dclick) {
		putInt("dclick", dclick);
		return this;
	}
	
	public MainDialogStat setDtype(int dtype) {
		putInt("dtype", dtype);
		return this;
	}
	
	/**
	 * Presets dtype to 2 and leaves dclick unset.
	 */
	public static MainDialogStat create() {
		MainDialogStat stat = new MainDialogStat();
		stat.setDtype(2);
		return stat;
	}
}
