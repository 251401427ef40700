/*
 * Resizes the fan's ring rectangle around the view center from an animated half-size, then asks
 * for a throttled redraw.
 */
package com.alterel.ui.widget;

class MainCircleFanRectListener  implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
	final MainCircleFan fan;
	
	MainCircleFanRectListener(MainCircleFan fan){this.fan = fan;}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		int value = (Integer) valueAnimator.getAnimatedValue();
		if (fan.ringRect != null) {
			// Each side is inset by half the stroke: width 200, value 80 and stroke 10 give left
			// 25 and right 175.
			fan.ringRect.left = (fan.viewWidth / 2.0f) - value
					+ (fan.outerStrokeWidth / 2);
			fan.ringRect.right = (fan.viewWidth / 2.0f) + value
					- (fan.outerStrokeWidth / 2);
			fan.ringRect.top = (fan.viewHeight / 2.0f) - value
					+ (fan.outerStrokeWidth / 2);
			fan.ringRect.bottom = (fan.viewHeight / 2.0f) + value
					- (fan.outerStrokeWidth / 2);
			if (fan.stateListener != null) {
				// Forced on the last frame, so the final size is drawn even inside the throttle
				// window.
				fan.stateListener.refreshThrottled((valueAnimator.getAnimatedFraction()) == 1.0f);
			}
		}
	}
}
