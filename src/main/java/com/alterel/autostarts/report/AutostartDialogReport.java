/*
 * Counts dialog outcomes in memory through the inc methods and writes the three totals into the
 * row only when putValues runs.
 */
package com.alterel.autostarts.report;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public final class AutostartDialogReport extends BaseStatsReporter {

	private int ignoreNums; //忽略次数
	private int offNums; //关闭次数
	private int others;

	public AutostartDialogReport() {
		super("cmlite_autostart_dlg");
	}

	@Override
	public void putDefaults() {
		super.putDefaults();
		putInt("offnums", 0);
		putInt("ignorenums", 0);
		putInt("others", 0);
	}

	/**
	 * Overwrites the zero defaults with the current counts.
	 */
	@Override
	protected void putValues() {
		super.putValues();
		putInt("offnums", this.offNums);
		putInt("ignorenums", this.ignoreNums);
		putInt("others", this.others);
	}

	public void incOffNums() {
		++this.offNums;
	}

	public void incIgnoreNums() {
		++this.ignoreNums;
	}

	public void incOthers() {
		++this.others;
	}
}
