/*
 * The image is always drawn through baseMatrix followed by zoomMatrix, which applyMatrix combines.
 * resetMatrix recomputes the base and drops the zoom whenever the drawable, the display type or
 * the view size changes; zoomTo replaces only the zoom part.
 */
package com.alterel.photomanager.easing;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn through a matrix: the base matrix fits the drawable to the view (when the
 * display type is FIT_TO_SCREEN, centred), and a zoom factor is applied on top of it around a
 * point.
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		NONE, FIT_TO_SCREEN
	}

	private DisplayType displayType = DisplayType.NONE;
	private ImageDrawableListener drawableListener;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * The last scale given to zoomTo, back to 1 after every reset; ImageViewTouch reads it to
	 * choose its double-tap target.
	 */
	protected float zoom = 1.0F;

	public ImageViewTouchBase(Context context) {
		super(context);
		// The MATRIX scale type makes ImageView draw with whatever matrix setImageMatrix sets.
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setDisplayType(DisplayType type) {
		displayType = type;
		resetMatrix();
	}

	public void setOnDrawableChangedListener(ImageDrawableListener listener) {
		drawableListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The reset runs before the listener, so the listener sees the new image at its fitted
		// size with zoom 1.
		resetMatrix();
		if (drawableListener != null) {
			drawableListener.onDrawableChanged(drawable);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			resetMatrix();
		}
	}

	/**
	 * Zooms to scale (1 is the fitted size) around the point (x, y) of the view.
	 */
	protected void zoomTo(float scale, float x, float y) {
		zoom = scale;
		zoomMatrix.reset();
		// The zoom is rebuilt from identity on every call, so zoomTo(2) after zoomTo(2) stays at 2
		// rather than 4. Scaling about (x, y) keeps that point of the view fixed on screen.
		zoomMatrix.postScale(scale, scale, x, y);
		applyMatrix();
	}

	private void resetMatrix() {
		if (baseMatrix == null) {
			// Called from ImageView's constructor, before this class's fields exist.
			return;
		}
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		zoomMatrix.reset();
		zoom = 1.0F;
		// Space inside the padding. Before layout, both sizes are 0 or less, which leaves the base
		// as identity until onLayout resets again.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0 && displayType == DisplayType.FIT_TO_SCREEN) {
			// CENTER scales by the smaller of the two ratios and centres the result: a 400x200
			// drawable in an 800x800 area is scaled by 2 to 800x400 and moved down 200.
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies the zoom after the base, in view coordinates, which is why zoomTo
		// takes a point of the view.
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}
}
