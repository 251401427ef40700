package com.alterel.ui.process;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alterel.lite.R;

/**
 * Drives the fixing phase: locks the controls while the animation runs, then hides the fixing view
 * and hands over to the activity.
 */
class AnimFixingListener implements AnimationListener
{
	final AppAbnormalActivity activity;
	
	AnimFixingListener(AppAbnormalActivity activity)
	{
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// Set before onFixingFinished so the activity already sees the animation as over when it
		// continues.
		activity.animationFinished = true;
		activity.fixingView.clearAnimation();
		activity.fixingView.setVisibility(View.GONE);
		activity.onFixingFinished();	
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		// The button is disabled until the done animation re-enables it.
		activity.actionButton.setText(R.string.abnormal_fixing);
		activity.actionButton.setEnabled(false);
		activity.sortAdapter.setSortMode(AppAbnormalActivity.STATE_FIXING);
		activity.setControlsEnabled(false);
		
	}	
	
}
