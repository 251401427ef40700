/*
 * Stores each animated float in the fan's angleThree. No redraw is requested here, so the new
 * value shows only once the fan is next invalidated.
 */
package com.alterel.ui.widget;

class MainCircleFanOffsetListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanOffsetListener(MainCircleFan fan){this.fan = fan;}
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		fan.angleThree = (Float) valueAnimator.getAnimatedValue();
	}
}
