package com.alterel.ui.widget;

/**
 * Same as drawer one, but starts drawer one, so the two drawers take turns.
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
            view.drawerOne.start(view.points[view.count * 3], view.points[view.count * 3 + 1], view.points[view.count * 3 + 2]);
        }
    }
}
