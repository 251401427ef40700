/*
 * Waits for the grid view's first layout with a real size, then fits its clip rectangle and
 * background to that size and seeds the offset holder from the pull-start offset.
 */
package com.alterel.ui.space;

import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SpaceManagerGridView gridView;

	GridLayoutListener(SpaceManagerGridView view) {
		gridView = view;
	}

	@Override
	public void onGlobalLayout() {
		int width = gridView.getWidth();
		int height = gridView.getHeight();
		if (width > 0 && height > 0) {
			// Removed before the setup runs, so a zero-size layout pass leaves the listener
			// registered for the next pass.
			gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			gridView.clipRect.set(0, 0, width, height);

			gridView.background.setBounds(0, 0, width, height);

			int pullStartOffset = SpaceManagerGridView.pullStartOffset;
			// A negative offset clamps to 0; a restored view keeps its value and only gets the
			// pivot.
			int i = pullStartOffset >= 0 ? pullStartOffset : 0;

			if (!gridView.restored) {
				gridView.offsetHolder.setValue(i);
			}

			gridView.offsetHolder.setPivot(0.0F, i);
		}
	}
}
