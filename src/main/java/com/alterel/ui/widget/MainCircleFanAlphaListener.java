/*
 * Copies each animated integer into the ring paint as its alpha, which Paint takes in the range
 * 0–255.
 */
package com.alterel.ui.widget;

class MainCircleFanAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanAlphaListener(MainCircleFan fan){this.fan = fan;}
	
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		int animVal = (Integer) valueAnimator.getAnimatedValue();
		fan.ringPaint.setAlpha(animVal);
	}
}
