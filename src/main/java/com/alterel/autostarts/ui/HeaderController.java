/*
 * Forwards header updates to the manager activity: the count with its unit and behaviour text, and
 * the start and stop of the circle's loading animation, which is skipped when the circle is null.
 */
package com.alterel.autostarts.ui;

/**
 * The manager's header during one-key disable: the count it shows and the loading circle that
 * turns while the run lasts.
 */
class HeaderController {
	final AutostartManagerActivity activity;

	HeaderController(AutostartManagerActivity activity) {
		this.activity = activity;
	}

	void setCount(int count) {
		// The count becomes text through string concatenation, so 5 shows as "5".
		activity.setHeadNumText("" + count,
				activity.getString(com.alterel.lite.R.string.autostart_header_enable_data_unit),
				activity.getString(com.alterel.lite.R.string.autostart_header_enable_behavior));
	}

	void startAnimation() {
		if (activity.circleView != null) {
			activity.circleView.startLoading();
		}
	}

	void stopAnimation() {
		if (activity.circleView != null) {
			activity.circleView.stopLoading();
		}
	}
}
