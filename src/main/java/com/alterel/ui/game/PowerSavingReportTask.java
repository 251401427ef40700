/*
 * Background task that sends one power-saving event for a GamePowerSavingProblem, using that
 * view's cloud type, subtype and content.
 */
package com.alterel.ui.game;

class PowerSavingReportTask implements Runnable {

	final GamePowerSavingProblem owner;
	final int type;
	final int status;

	PowerSavingReportTask(GamePowerSavingProblem owner, int type, int status) {
		this.owner = owner;
		this.type = type;
		this.status = status;
	}

	@Override
	public void run() {
		// contentId falls back to 0 without a cloud message. All owner fields are read at run
		// time.
		if (owner.cloudMsg != null) {
			GameReport.reportPowerSavingEvent(type, status, (short) owner.getCloudType(), (short) owner.getCloudSubType(), owner.cloudMsg.getContentId(), owner.skipConfirm);
		} else {
			GameReport.reportPowerSavingEvent(type, status, (short) owner.getCloudType(), (short) owner.getCloudSubType(), 0, owner.skipConfirm);
		}
	}

}
