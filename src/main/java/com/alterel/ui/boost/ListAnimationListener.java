package com.alterel.ui.boost;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

// When the rows have slid in, message 14 brings the header's summary up to date with them.
class ListAnimationListener extends AnimationEndAdapter {
	final BoostMainActivity activity;

	ListAnimationListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.sendEmptyMessage(14);
	}
}
