/*
 * Each frame, stores the animated value as the spinner's lineOffset and invalidates the view, so
 * draw moves the spokes outward.
 */
package com.alterel.ui.widget;

class SpinnerLengthListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	
	final LoadingSpinnerDrawable spinner;
	
	SpinnerLengthListener(LoadingSpinnerDrawable spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
        spinner.lineOffset = value;

        spinner.view.invalidate();
	}
	
}
