package com.alterel.ui.resultpage.lite;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.alterel.anim.AnimationEndAdapter;

// Starts the animation set again on the header view 500 ms after an animation ends.
class AnimationChainListener extends AnimationEndAdapter {
	final HeaderExitAnimationTask owner;
	final AnimationSet animSet;

	AnimationChainListener(HeaderExitAnimationTask owner, AnimationSet animSet) {
		this.owner = owner;
		this.animSet = animSet;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The runnable is kept on the header so that a pending restart can be reached later.
		owner.header.slideRunnable = new StartAnimationRunnable(this);
		// The 500 ms delay leaves a pause between loops; each end posts another start, so the
		// animation repeats.
		owner.header.introLayout.postDelayed(owner.header.slideRunnable, 500);
	}
}
