/*
 * Uses each animated value as the layout's push height. The animator must produce Integer values,
 * or the cast fails.
 */
package com.alterel.ui.widget;

class PushLayoutAnimListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
		
	final PushRelativeLayout layout;
	
	PushLayoutAnimListener(PushRelativeLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator anim) {
		int x = (Integer) anim.getAnimatedValue();
		layout.setPushHeight(x);
	}

}
