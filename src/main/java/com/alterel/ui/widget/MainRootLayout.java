/*
 * Watches vertical drags across the whole page. It records where a touch went down and takes over
 * the gesture once it has moved more than 10 px from a start inside the short layout's top area.
 * From then on it reports each offset to the scroll listener, with a final flag on up or cancel.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MainRootLayout extends RelativeLayout {

	/**
	 * Raw screen y of the last down event. All offsets are measured from it.
	 */
	private float downY = 0.f;
	private MainShortLayout shortLayout;
	
	private OnProgressListener scrollListener;

	public MainRootLayout(Context context) {
		super(context);
	}

	public MainRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainShortLayout(MainShortLayout layout){
		shortLayout = layout;
	}
	
	public void setOnScrollListener(OnProgressListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float curY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both the scroll listener and the short layout must be set before any touch arrives.
			scrollListener.onProgress(curY - downY, true);
			break;

		case MotionEvent.ACTION_MOVE:
			scrollListener.onProgress(curY - downY, false);
			break;
		}
		// Consumes every event, so the gesture stays here once it has been intercepted.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float curY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			if ((Math.abs(downY - curY) > 10)
					&& (shortLayout.isTouchInTopArea(downY))) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ((Math.abs(downY - curY) > 10)
					&& (shortLayout.isTouchInTopArea(downY))) {
				return true;
			}
			break;
		}
		return false;
	}
	
}
