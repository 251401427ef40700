/*
 * Turns vertical drags on the result list into a pull-down header. While the list is at its first
 * item, finger movement grows or shrinks the fragment's headerSpacer between 0 and maxHeight. On
 * release, a partly open spacer snaps fully open or shut depending on drag direction and
 * touchSlop. onTouch returns false, so the list still handles every touch itself.
 */
package com.alterel.functionfragment;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.alterel.common.CommonUtils;

class ListDragTouchListener implements View.OnTouchListener
{
	final JunkStandardFragment fragment;
	float lastY;
	float downY;
	private int maxHeight;

	ListDragTouchListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
		lastY = 0;
		downY = 0;
		// maxHeight is the fully open spacer height: 136 dp converted to pixels for this device.
		maxHeight = CommonUtils.dipToPx(fragment.activity, 136.0f);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Drags are ignored once cleaning has started or before the result is shown.
		if (fragment.cleanStarted || !fragment.resultShown) {
			return false;
		}
		int action = MotionEventCompat.getActionMasked(event);
		float currentY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AbsListView.LayoutParams params;
			float offset;
			int height = fragment.headerSpacer.getHeight();
			// Only a partly open spacer snaps. Dragging up past touchSlop closes it, and a smaller
			// upward move reopens it. Dragging down past touchSlop opens it fully, and a smaller
			// downward move closes it.
			if (height > 0 && height < maxHeight) {
				params = (AbsListView.LayoutParams) fragment.headerSpacer.getLayoutParams();
				offset = Math.abs(downY - event.getY());
				if (downY >= event.getY()) {
					if (offset > fragment.touchSlop) {
						params.height = 0;
					} else {
						params.height = maxHeight;
					}
				} else {
					if (offset > fragment.touchSlop) {
						params.height = maxHeight;
					} else {
						params.height = 0;
					}
				}
				fragment.headerSpacer.setLayoutParams(params);
				fragment.listView.smoothScrollToPosition(0, 0);
			} else if (height == 0 && fragment.listView.getFirstVisiblePosition() == 0) {
				// A closed spacer with the first item in view is set to 0 again, and the list
				// scrolls back to the top.
				params = (AbsListView.LayoutParams) fragment.headerSpacer.getLayoutParams();
				params.height = 0;
				fragment.headerSpacer.setLayoutParams(params);
				fragment.listView.smoothScrollToPosition(0, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = event.getY();
			// Movement is damped by 1.5, so a 30 px downward move adds 20 px of height. The result
			// is then clamped to the range 0 to maxHeight.
			offset = (currentY - lastY) / 1.5f;
			lastY = event.getY();
			//是否已经滚动到第一个？
			if (fragment.listView.getFirstVisiblePosition() == 0) {
				params = (AbsListView.LayoutParams) fragment.headerSpacer.getLayoutParams();
				params.height = (int) (offset + params.height);
				if (params.height < 0) {
					params.height = 0;
				} else if (params.height > maxHeight) {
					params.height = maxHeight;
				}
				fragment.headerSpacer.setLayoutParams(params);
				// While the spacer is partly open, the list is kept at its first item so the
				// spacer stays in view.
				if ((params.height > 0) && (params.height < maxHeight)) {
					fragment.listView.setSelection(0);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
}
