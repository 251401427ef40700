/*
 * Stats record for table "cm_task_abnormal_show" holding an op code, a package name and a source,
 * and create builds a filled record in one call.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class AbnormalTaskShowStat extends BaseStatsReporter {
	public AbnormalTaskShowStat() {
		super("cm_task_abnormal_show");
	}
	
	public void setOp(int value) {
		this.setInt("op", value);
	}

	public void setPkgName(String value) {
		this.set("pkgname", value);
	}
	
	public void setSource(int value) {
		this.setInt("source", value);		
	}

	@Override
	public void reset() {
		setOp(0);
		setPkgName("");
		setSource(0);
	}
	
	/**
	 * Resets to defaults first, then writes each argument over them.
	 */
	public static AbnormalTaskShowStat create( int op, final String pkgname, int source) {
		AbnormalTaskShowStat s = new AbnormalTaskShowStat();
		s.reset();
		s.setOp(op);
		s.setPkgName(pkgname);
		s.setSource(source);
		return s;
	}

}
