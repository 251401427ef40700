/*
 * After the clean button's first layout, sets the list footer's height to the button's height plus
 * dp2px(30).
 */
package com.alterel.ui.process;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alterel.util.DensityUtil;

class ListHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CpuNormalActivity activity;

	ListHeaderLayoutListener(CpuNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first makes this body run only once per registration.
		activity.cleanButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// pendingCount holds the measured button height, so a nonzero value leaves the footer as
		// it is. Example: a 150 px button gives a footer of 150 plus dp2px(30).
		if (activity.pendingCount == 0) {
			activity.pendingCount = activity.cleanButton.getHeight();
			if (activity.pendingCount > 0 && activity.footerView != null) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				params.height = activity.pendingCount + DensityUtil.dp2px(30.0f);
				activity.footerView.setLayoutParams(params);
			}
		}
	}
}
