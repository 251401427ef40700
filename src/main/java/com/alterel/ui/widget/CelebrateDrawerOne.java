package com.alterel.ui.widget;

/**
 * At each threshold, advances the step and starts drawer two on the next radius, x, y triple
 * from points.
 */
class CelebrateDrawerOne extends LoadingSpinnerDrawable {
	
	final CelebrateView view;
	
	CelebrateDrawerOne(CelebrateView view) {
		super(view);
		this.view = view;
	}
	
	@Override
	protected void onThresholdReached() {
        view.count++;
        // Stops when no full triple is left.
        if (view.count * 3 + 2 < view.points.length) {
            view.drawerTwo.start(view.points[view.count * 3], view.points[view.count * 3 + 1], view.points[view.count * 3 + 2]);
        }
    }

}
