/*
 * Statistics reporter for the abnormal detail action; the one-argument constructor uses the
 * cm_task_abnormal_detailop event.
 */
package com.alterel.ui.process;

import com.alterel.functionactivity.stat.BaseStatsReporter;

class AbnormalDetailStat extends BaseStatsReporter {

	final AppAbnormalActivity activity;
	
	public AbnormalDetailStat(AppAbnormalActivity activity, String action) {
		super(action);
		this.activity = activity;
	}
	public AbnormalDetailStat(AppAbnormalActivity activity) {
		this(activity, "cm_task_abnormal_detailop");
	}

	/**
	 * Fills and sends the reporter passed in, not this one, and sends nothing when it is null.
	 * isfix is 1 when fixType is true, while isabnormal is 0 when abNormal is true and 1
	 * otherwise.
	 */
	public void reportDetail(AbnormalDetailStat statReporter,
			int source, boolean fixType, int share, boolean abNormal, String pkgName) {
		if (null != statReporter) {
			statReporter.putInt("source", source);
			statReporter.putInt("isfix", fixType == true ? 1 : 0);
			statReporter.putInt("share", share);
			statReporter.putInt("isabnormal", abNormal == true ? 0 : 1);
			statReporter.putString("pkgname", pkgName);
			statReporter.report();
		}
	}
}
