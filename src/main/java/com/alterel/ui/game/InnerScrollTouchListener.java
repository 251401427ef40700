/*
 * Watches touches on the game box inner scroll view. When a finger lifts, it turns how far the
 * list has been pulled into a pull level and a release callback.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

import com.alterel.util.DensityUtil;

class InnerScrollTouchListener implements View.OnTouchListener {
	InnerScrollTouchListener(GameBoxInnerScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On ACTION_UP, cut is the list height minus the first child's top, or minus 0 with no
		// child.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			View child = scrollView.listView.getChildAt(0);
			int cut = scrollView.listView.getHeight() - (child == null ? 0 : child.getTop());
			// Example: if dpToPx scales by 2 and the scroll view is 800px high, area1 is 876. A
			// cut over 1136 reports level 1, and a cut over 1006 reports level 0.
			int area1 = scrollView.getHeight() + DensityUtil.dpToPx(38F);
			// The deeper threshold (38dp + 130dp) is checked first, so at most one pull level is
			// reported.
			if (cut > area1 + DensityUtil.dpToPx(65F) * 2)
				scrollView.scrollCallback.onPullLevel(0, 1);
			else
			if (cut > area1 + DensityUtil.dpToPx(65F))
				scrollView.scrollCallback.onPullLevel(0, 0);
			// The release check is separate from the level checks, so one lift can report a level
			// and then a release.
			if (scrollView.releaseEnabled && cut > 0)
				scrollView.scrollCallback.onRelease();
		}
		// Returning false lets the view still handle the touch.
		return false;
	}

	final GameBoxInnerScrollView scrollView;
}
