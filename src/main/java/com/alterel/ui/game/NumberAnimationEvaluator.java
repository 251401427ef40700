/*
 * Interpolates Long values for a number animation, never passing the end value.
 */
package com.alterel.ui.game;

// 数字动画估值器
class NumberAnimationEvaluator implements com.nineoldandroids.animation.TypeEvaluator {
	
	final NumberAnimationTextView view;
	
	NumberAnimationEvaluator(NumberAnimationTextView view) {
		this.view = view;
	}
	
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (Long) startValue, (Long) endValue);
	}
	
	/**
	 * The linear step is cast to long, which truncates, so 0 to 10 at fraction 0.555 gives 5. An
	 * overshoot is clamped in either direction: 0 to 100 at fraction 1.2 gives 120, which becomes
	 * 100.
	 */
	public Long interpolate(float fraction, Long startValue, Long endValue) {
		long startInt = startValue;
		long endInt = endValue;
		long animInt = (long)(startInt + fraction * (endInt - startInt));
		if(startInt < endInt ? animInt > endInt : animInt < endInt) {
			animInt = endInt;
		}
		
		return animInt;
	}
	
}
