/*
 * Lock listener for the CPU list: it reports the list as locked and refuses swipes and dismissals
 * at every position, while a reset slides the item out through the activity's touch listener. When
 * dismissal finishes it saves the scan state, clears cleanStarted, cancels and drops the fade
 * animation, and shows the result page.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.ListView;

import com.alterel.ui.widget.LockDismissListener;

class CpuSlideCallback implements LockDismissListener {

	final CpuNormalActivity activity;

	CpuSlideCallback(CpuNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean canDismissAt(int position) {
		return false;
	}

	@Override
	public boolean canSwipeAt(int position) {
		return false;
	}

	@Override
	public void onItemReset(View container, View content, View blank, View action, int position) {
		activity.dismissTouchListener.slideOutItem(container, content, blank, position);
	}

	@Override
	public void onDismissFinished() {
		activity.saveScanState();
		activity.cleanStarted = false;
		if (activity.fadeAnimationSet != null) {
			activity.fadeAnimationSet.cancel();
			activity.fadeAnimationSet = null;
		}
		activity.showResultPage();
	}

	@Override
	public void onItemDismissed(int position) {
	}

	@Override
	public void onItemsDismissed(ListView listView, int[] positions) {
	}
}
