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
        view.count++;
        if (view.count * 3 + 2 < view.points.length) {
            view.drawerTwo.start(view.points[view.count * 3], view.points[view.count * 3 + 1], view.points[view.count * 3 + 2]);
        }
    }
}
