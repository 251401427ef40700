package com.alterel.ui.widget;

/**
 * Stores the animated offset and redraws the view.
 */
class SpinnerLengthListener implements com.a.a.av {
	
	final LoadingSpinnerDrawable spinner;
	
	SpinnerLengthListener(LoadingSpinnerDrawable spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void a(com.a.a.ao animation) {
		float value = (Float) animation.k();
        spinner.lineOffset = value;

        spinner.view.invalidate();
	}
	
}
