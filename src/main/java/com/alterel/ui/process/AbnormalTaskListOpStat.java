/*
 * Stats record for table "cm_task_abnormail_tasklistop" holding a package name, an op code and a
 * check flag under fixed keys.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class AbnormalTaskListOpStat extends BaseStatsReporter {
	public AbnormalTaskListOpStat() {
		super("cm_task_abnormail_tasklistop");
	}

	public void setPkgName(String value) {
		this.set("pkgname", value);
	}

	public void setOp(int value) {
		this.setInt("op", value);
	}

	public void setIsCheck(int value) {
		this.setInt("ischeck", value);
	}

	/**
	 * Puts all three fields back to empty or zero.
	 */
	@Override
	public void reset() {
		setPkgName("");
		setOp(0);
		setIsCheck(0);
	}
}
