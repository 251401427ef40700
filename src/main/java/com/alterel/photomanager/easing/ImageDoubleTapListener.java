/*
 * ImageViewTouch calls it after the zoom has already been applied.
 */
package com.alterel.photomanager.easing;

/**
 * Told after an ImageViewTouch has zoomed in or back out on a double tap.
 */
public interface ImageDoubleTapListener {
	void onDoubleTap();
}
