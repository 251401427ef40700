/*
 * Overshoot easing whose tension comes from the view's overshootTension and is divided by a
 * positive fling velocity; reset sets the tension to zero.
 */
package com.alterel.photomanager.ui;

import android.view.animation.Interpolator;

class ScrollInterpolator implements Interpolator {
	
	final JunkPhotoScrolledView scrolledView;
	float factor;

	public ScrollInterpolator(JunkPhotoScrolledView view) {
		this.scrolledView = view;
		factor = view.overshootTension;
	}

	public void updateFactor(int velocity, int width) {
		factor = velocity <= 0 ? 
			scrolledView.overshootTension : (scrolledView.overshootTension / velocity);
	}

	public void reset() {
		factor = 0.0F;
	}

	@Override
	public float getInterpolation(float input) {
		float f1 = input - 1.0F;
		// Maps 0 to 0 and 1 to 1; with factor 0 this is a cubic ease-out, so 0.5 gives 0.875.
		return (f1 * (factor + 1.0F) + factor) * (f1 * f1) + 1.0F;
	}
}
