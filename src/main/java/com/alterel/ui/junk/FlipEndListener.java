package com.alterel.ui.junk;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

// When the icon has turned away (360 to 270 degrees), message 2 turns it back from 90 to 0.
class FlipEndListener extends AnimationEndAdapter {
	final RecommendItemView itemView;

	FlipEndListener(RecommendItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		itemView.handler.sendEmptyMessage(2);
	}
}
