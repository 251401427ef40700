package com.alterel.ui.widget;

/**
 * Resets hasFired at the end so the next run can fire again.
 */
class SpinnerEndListener implements com.a.a.b_2 {
	
	final LoadingSpinnerDrawable spinner;
	
	SpinnerEndListener(LoadingSpinnerDrawable spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void d(com.a.a.a_2 animation) {  }
	
	@Override
	public void c(com.a.a.a_2 animation) {  }
	
	@Override
	public void b(com.a.a.a_2 animation) {
        spinner.hasFired = false;
    }
	
	@Override
	public void a(com.a.a.a_2 animation) {  }
	
}
