/*
 * Called only from onSingleTapConfirmed, so a tap that starts a double tap does not reach it.
 */
package com.alterel.photomanager.easing;

/**
 * Told when the user taps an ImageViewTouch once (not the first tap of a double tap).
 */
public interface ImageTapListener {
	void onSingleTap();
}
