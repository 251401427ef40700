package com.alterel.ui.space;

import android.view.animation.Animation;

/**
 * Ends the expand/collapse shift of a SpaceManagerGridView: touches are taken again and the
 * children are drawn at the shared offset once more.
 */
class GridAnimationListener implements Animation.AnimationListener {
	final SpaceManagerGridView gridView;

	GridAnimationListener(SpaceManagerGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		gridView.animating = false;
		gridView.animatingExpand = false;
		gridView.animStates.clear();
		gridView.invalidate();
	}
}
