/*
 * One runnable with two modes chosen by the constructor. Exactly one activity field is non-null,
 * and run checks the APK one first.
 */
package com.alterel.functionactivity;

/**
 * Posted 150 ms after a package list arrived: the one-shot select-all pass is over, so the list
 * is drawn again with the items' own check states. On the APK screen it is posted once the scan
 * has finished and opens both groups of the laid-out list.
 */
class RefreshRunnable implements Runnable {
	final BaseMovementActivity activity;
	final AppAPKActivity apkActivity;

	RefreshRunnable(BaseMovementActivity activity) {
		this.activity = activity;
		this.apkActivity = null;
	}

	RefreshRunnable(AppAPKActivity apkActivity) {
		this.activity = null;
		this.apkActivity = apkActivity;
	}

	@Override
	public void run() {
		if (apkActivity != null) {
			apkActivity.expandGroups();
			return;
		}
		// If the adapter does not exist yet, nothing is redrawn.
		if (activity.adapter != null) {
			// selectAll is cleared before notifyDataSetChanged, so the redraw uses each item's own
			// state.
			activity.adapter.selectAll = false;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
