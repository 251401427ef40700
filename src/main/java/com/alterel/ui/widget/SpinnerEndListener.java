/*
 * When the spinner's animator set ends, clears hasFired so the next start can trigger the
 * threshold hook again. The other callbacks do nothing.
 */
package com.alterel.ui.widget;

class SpinnerEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	
	final LoadingSpinnerDrawable spinner;
	
	SpinnerEndListener(LoadingSpinnerDrawable spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {  }
	
	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {  }
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        spinner.hasFired = false;
    }
	
	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {  }
	
}
