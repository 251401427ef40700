/*
 * Extends the horizontal paging view so that one registered listener hears about screen changes.
 * The index-setter override reports the old and new index before the superclass stores the new
 * one.
 */
package com.alterel.photomanager.ui;

import android.content.Context;
import android.util.AttributeSet;

public class JunkPhotoImageScrollView extends JunkPhotoScrolledView {

	private PageChangeListener listener;

	public JunkPhotoImageScrollView(Context context) {
		super(context);
	}

	public JunkPhotoImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JunkPhotoImageScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScreenChangedListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void setCurrentIndex(int screen) {
		if (listener != null && screen != currentScreen) {
			listener.onPageChanged(currentScreen, screen);
		}
		super.setCurrentIndex(screen);
	}
}
