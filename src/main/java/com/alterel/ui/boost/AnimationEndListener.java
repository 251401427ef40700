package com.alterel.ui.boost;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

// When the list container has slid in, message 2 attaches the adapter and plays the rows' animation.
class AnimationEndListener extends AnimationEndAdapter {
	final BoostMainActivity activity;

	AnimationEndListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.sendEmptyMessage(2);
	}
}
