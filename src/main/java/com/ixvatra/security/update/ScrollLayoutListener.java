/*
 * On each layout pass sizes the update text's scroll view to its content height, but no taller
 * than 60% of the screen height minus 140 dp.
 */
package com.ixvatra.security.update;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.alterel.util.DensityUtil;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UpdateDialogHelper owner;
	final ScrollView scrollView;

	ScrollLayoutListener(UpdateDialogHelper owner,ScrollView scrollView) {
		this.owner = owner;
		this.scrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		View child = scrollView.getChildAt(0);
		if (child != null) {
			int h = child.getHeight();
			// Example: a 2000 px screen where 140 dp is 420 px gives a cap of 780 px, so a 1000 px
			// child is shown in 780 px.
			int max_h = (int) (DensityUtil.getScreenHeight() * 0.6f - DensityUtil
					.dp2px(140f));
			if (h > max_h) {
				h = max_h;
			}
			DensityUtil.setViewSize(scrollView,
					-3, h);
		}
	}
}
