/*
 * Overrides both forms of startScroll so that every scroll runs for DURATION, 500 ms, whatever
 * duration the pager asks for, or none.
 */
package com.alterel.photomanager.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that turns every page of the detail pager in the same time, however far the page
 * travels.
 */
public class FixedSpeedScroller extends Scroller {
	private static final int DURATION = 500;

	final PhotoDetailActivity activity;

	public FixedSpeedScroller(PhotoDetailActivity activity, Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.activity = activity;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration passed in is ignored.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
