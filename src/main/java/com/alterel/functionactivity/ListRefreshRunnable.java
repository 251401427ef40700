/*
 * Runnable that turns header clicks on the activity's list view back on when it runs.
 */
package com.alterel.functionactivity;

class ListRefreshRunnable implements Runnable {
	final SpaceManagerActivity activity;

	ListRefreshRunnable(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setEnableHeaderClick(true);
	}
}
