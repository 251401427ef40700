/*
 * Scroller that ignores any requested scroll duration and uses its own, 1500 ms unless setDuration
 * changes it. The change applies to scrolls started afterwards.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class DurationScroller extends Scroller {
	
	private int duration = 1500;

	final ShadowSizeViewPager pager;
	
	public DurationScroller(ShadowSizeViewPager pager, Context context,
			Interpolator interpolator) {
		super(context, interpolator);
		this.pager = pager;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int durationMillis) {
		// The durationMillis argument is discarded in favour of the field.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
