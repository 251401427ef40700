/*
 * Reports which pull-up target was clicked through a single clickid column.
 */
package com.alterel.functionactivity.stat;

/**
 * 上拉点击上报.
 */
public class PullUpClickStat extends BaseStatsReporter {

	public PullUpClickStat() {
		super("cmlite_pullup_click");
		
		// The constructor calls initReport itself, which the other constructors shown here do not.
		initReport();
	}
	
	@Override
	public void fillDefaults() {
		setClickId(0);
	}
	
	/**
	 * 点击目标id.
	 * @param clickId
	 * @return
	 */
	public PullUpClickStat setClickId(int clickId) {
		setInt("clickid", clickId);
		return this;
	}
}
