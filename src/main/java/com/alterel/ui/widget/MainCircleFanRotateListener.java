/*
 * Stores each animated float in the fan's angleTwo; this listener requests no redraw itself.
 */
package com.alterel.ui.widget;

class MainCircleFanRotateListener  implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanRotateListener(MainCircleFan fan){this.fan = fan;}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		fan.angleTwo = (Float) valueAnimator.getAnimatedValue();
	}
}
