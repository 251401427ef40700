/*
 * Reports a click on the slimming result page through two int columns, clicktype and clicktimes,
 * and sets no defaults of its own.
 */
package com.alterel.functionactivity.stat;

/**
 * 对应新表"cmlite_slimming_resultpage"
 */
public class SlimmingResultPageStat extends BaseStatsReporter{
	public SlimmingResultPageStat() {
		super("cmlite_slimming_resultpage");
	}
	
	public void setClickType(int value) {
		setInt("clicktype", value);
	}
	
	public void setClickTimes(int value) {
		setInt("clicktimes", value);
	}
}
