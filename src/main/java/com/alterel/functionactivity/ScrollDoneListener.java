/*
 * Completion callback that, on the activity's first load only, schedules AnimationStartRunnable on
 * scanHandler 150 ms later unless the activity is finishing.
 */
package com.alterel.functionactivity;

import com.alterel.functionfragment.JunkCompleteCallback;

class ScrollDoneListener implements JunkCompleteCallback {

	final SpaceManagerActivity activity;

	ScrollDoneListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		if (this.activity.firstLoad) {
			if (!this.activity.isFinishing())
				this.activity.scanHandler.postDelayed(new AnimationStartRunnable(
						this), 150L);
			// Cleared even when nothing was posted, so later completions never schedule it again.
			this.activity.firstLoad = false;
		}
	}
}
