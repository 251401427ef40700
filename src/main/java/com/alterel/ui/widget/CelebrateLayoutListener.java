/*
 * After the first layout pass, copies the view's width and height into it, computes its points
 * from them, and unregisters itself so this runs only once.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class CelebrateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final CelebrateView view;
	
	CelebrateLayoutListener(CelebrateView view) {
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		view.width = view.getWidth();
		view.height = view.getHeight();
		view.computePoints();
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
