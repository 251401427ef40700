package com.alterel.functionactivity;

/**
 * Posted 150 ms after a package list arrived: the one-shot select-all pass is over, so the list
 * is drawn again with the items' own check states.
 */
class RefreshRunnable implements Runnable {
	final BaseMovementActivity activity;

	RefreshRunnable(BaseMovementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter != null) {
			activity.adapter.selectAll = false;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
