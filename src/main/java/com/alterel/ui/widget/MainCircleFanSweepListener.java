/*
 * Stores each animated float in the fan's angleFour and asks for a throttled redraw, forced on the
 * final frame so the end angle is drawn.
 */
package com.alterel.ui.widget;

class MainCircleFanSweepListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanSweepListener(MainCircleFan fan){this.fan = fan;}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		fan.angleFour = (Float) valueAnimator.getAnimatedValue();
		if (fan.stateListener != null) {
			fan.stateListener.refreshThrottled((valueAnimator.getAnimatedFraction() == 1.0f));
		}
	}
}
