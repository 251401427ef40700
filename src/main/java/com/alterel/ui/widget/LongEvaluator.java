/*
 * TypeEvaluator that linearly interpolates between two Long values and truncates the result toward
 * zero. The Object overload unboxes its arguments and delegates.
 */
package com.alterel.ui.widget;

class LongEvaluator implements com.nineoldandroids.animation.TypeEvaluator {
	
	final ShadowSizeView view;
	
	LongEvaluator(ShadowSizeView view) {
		this.view = view;
	}
	
	@Override
	public Object evaluate(float fraction, Object start, Object end) {
		return evaluate(fraction, (Long) start, (Long) end);
	}
	
	public Long evaluate(float fraction, Long startValue, Long endValue) {
		long startLong = startValue;
		long endLong = endValue;
		// Start 100, end 200, fraction 0.25 gives 125. Start 200, end 100 gives 175.
		long retLong = (long) (startLong + fraction * (endLong - startLong));
		// never overshoot the end value in either direction
		if (startLong < endLong) {
			return retLong <= endLong ? retLong : endLong;
		} else {
			return retLong >= endLong ? retLong : endLong;
		}
	}

}
