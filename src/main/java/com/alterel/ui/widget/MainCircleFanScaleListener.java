/*
 * Stores each animated float in the fan's angleOne; this listener requests no redraw itself.
 */
package com.alterel.ui.widget;

class MainCircleFanScaleListener  implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanScaleListener(MainCircleFan fan){this.fan = fan;}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		fan.angleOne = (Float) valueAnimator.getAnimatedValue();
	}
}
