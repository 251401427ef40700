/*
 * ImageViewTouchBase calls it after resetting the matrix, passing the new drawable, which may be
 * null.
 */
package com.alterel.photomanager.easing;

import android.graphics.drawable.Drawable;

/**
 * Told when an ImageViewTouchBase gets a new drawable, for example once the loader has decoded it.
 */
public interface ImageDrawableListener {
	void onDrawableChanged(Drawable drawable);
}
