/*
 * Feeds every touch to a GestureDetector built in init. The detector's listener turns a confirmed
 * single tap into singleTapListener, and a double tap into zoomTo followed by doubleTapListener.
 * Touches that the detector leaves unhandled fall through to ImageViewTouchBase.
 */
package com.alterel.photomanager.easing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ImageViewTouchBase that answers taps: a single tap goes to the tap listener, and a double tap
 * zooms in twice around the tapped point, or back to the fitted size when already zoomed.
 */
public class ImageViewTouch extends ImageViewTouchBase {

	private static final float DOUBLE_TAP_ZOOM = 2.0F;

	private ImageTapListener singleTapListener;
	private ImageDoubleTapListener doubleTapListener;
	private GestureDetector gestureDetector;

	public ImageViewTouch(Context context) {
		super(context);
		init(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Answering true to the down event keeps the detector following the gesture;
				// without it, taps and double taps would not be recognised.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles on the inherited zoom. At 1, a double tap zooms to 2 around the finger;
				// at any zoom above 1, such as 2 or 3, it goes back to 1, the fitted size.
				zoomTo(zoom > 1.0F ? 1.0F : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				if (doubleTapListener != null) {
					doubleTapListener.onDoubleTap();
				}
				return true;
			}
		});
	}

	public void setSingleTapListener(ImageTapListener listener) {
		singleTapListener = listener;
	}

	public void setDoubleTapListener(ImageDoubleTapListener listener) {
		doubleTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super gets the event only when the detector reports it unhandled.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
