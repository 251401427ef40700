/*
 * Listener for an animation on the result view. On start it clears any animation on the header
 * view, and on end it marks the list view's animation finished. Each view is null-checked first.
 */
package com.alterel.ui.resultpage.lite;

import android.view.animation.Animation;

class ResultAnimationListener implements Animation.AnimationListener {
	final ResultView resultView;

	ResultAnimationListener(ResultView resultView) {
		this.resultView = resultView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (resultView.headerView != null) {
			resultView.headerView.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (resultView.listView != null) {
			resultView.listView.setAnimationFinished(true);
		}
	}

}
