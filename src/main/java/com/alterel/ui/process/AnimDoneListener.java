/*
 * Animation listener that moves AppAbnormalActivity into its finished state when an animation
 * ends.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alterel.lite.R;

class AnimDoneListener implements AnimationListener
{
	final AppAbnormalActivity activity;
	
	AnimDoneListener(AppAbnormalActivity activity)
	{
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// Fades the share bar in over 300 ms and keeps it opaque afterwards. It then reports the
		// bar as shown, re-enables the button as done and switches the summary rows to FIXED.
		AlphaAnimation anim = new AlphaAnimation(0,1);
		anim.setFillAfter(true);
		anim.setDuration(300);
		activity.shareBar.startAnimation(anim);
		activity.shareBar.setVisibility(View.VISIBLE);
		activity.shareBar.reportShareDisplay();
		activity.fixButton.setText(R.string.ProcessMgrdone);
		activity.fixButton.setEnabled(true);	
		activity.adapter.setSortMode(AppAbnormalActivity.STATE_FIXED);
		activity.fixed = true;
	}

	public void onAnimationRepeat(Animation animation) {
	
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
	
}
