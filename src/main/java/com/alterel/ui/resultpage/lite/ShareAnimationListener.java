package com.alterel.ui.resultpage.lite;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

// When the share line is in, the intro shows and the callback lets the cards come in.
class ShareAnimationListener extends AnimationEndAdapter {
	final ResultHeader header;

	ShareAnimationListener(ResultHeader header) {
		this.header = header;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		header.showIntro();
		if (header.callback != null) {
			header.callback.onDone();
		}
	}
}
