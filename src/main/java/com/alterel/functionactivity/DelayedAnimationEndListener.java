/*
 * Animation listener installed by AnimationStartRunnable; once the list view's animation ends, it
 * has the activity build its view through createView.
 */
package com.alterel.functionactivity;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

class DelayedAnimationEndListener extends AnimationEndAdapter {
	final AnimationStartRunnable owner;

	DelayedAnimationEndListener(
			AnimationStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.owner.listener.activity.createView();
	}
}
