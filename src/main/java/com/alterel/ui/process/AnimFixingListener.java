/*
 * Animation listener for AppAbnormalActivity while fixing runs: the start locks the UI and the end
 * hands over to onFixFinished.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alterel.lite.R;

class AnimFixingListener implements AnimationListener
{
	final AppAbnormalActivity activity;
	
	AnimFixingListener(AppAbnormalActivity activity)
	{
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.fixed = true;
		// The light view is cleared and hidden before onFixFinished runs.
		activity.lightView.clearAnimation();
		activity.lightView.setVisibility(View.GONE);
		activity.onFixFinished();	
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		// Disables the button with the fixing text and sets the rows to PENDING, which shows their
		// loaders.
		activity.fixButton.setText(R.string.abnormal_fixing);
		activity.fixButton.setEnabled(false);
		activity.adapter.setSortMode(AppAbnormalActivity.STATE_PENDING);
		activity.updateProgressStyle(false);
		
	}	
	
}
