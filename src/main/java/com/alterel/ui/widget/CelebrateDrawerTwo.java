package com.alterel.ui.widget;

/**
 * Same as drawer one, but restarts drawer two.
 */
class CelebrateDrawerTwo extends LoadingSpinnerDrawable {
	
	final CelebrateView view;
	
	CelebrateDrawerTwo(CelebrateView view) {
		super(view);
		this.view = view;
	}
	
	@Override
	protected void onThresholdReached() {
        view.step++;
        if (view.step * 3 + 2 < view.points.length) {
            view.drawerTwo.start(view.points[view.step * 3], view.points[view.step * 3 + 1], view.points[view.step * 3 + 2]);
        }
    }
}
