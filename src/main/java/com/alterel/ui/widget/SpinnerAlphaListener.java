/*
 * Each frame, uses the fade value as the paint's alpha and may trigger the spinner's threshold
 * hook once per run.
 */
package com.alterel.ui.widget;

class SpinnerAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	
	final LoadingSpinnerDrawable spinner;
	
	SpinnerAlphaListener(LoadingSpinnerDrawable spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
        // For example, 0.5 gives alpha 127.
        spinner.view.paint.setAlpha((int) (value * 255));

        // The bound, 0.75 to 0.95, is drawn again each frame, so the trigger point varies between
        // runs.
        if (animation.getAnimatedFraction() > 0.75 + Math.random() * 0.2 && !spinner.hasFired) {
            spinner.hasFired = true;
            spinner.onThresholdReached();
        }
	}

}
