package com.alterel.ui.resultpage.lite;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

// When the header icon has moved in, the stars play and the title and share line follow.
class IconAnimationListener extends AnimationEndAdapter {
	final ResultHeader header;

	IconAnimationListener(ResultHeader header) {
		this.header = header;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		header.startStarAnimations();
		header.animateTitleIn();
	}
}
