/*
 * Circular image view that paints a white disc behind its image, sized from its measured width. It
 * keeps a background colour value in an AnimationController, whose listener is a
 * ColorChangeListener; setProgress animates that value, while setBgColor sets it directly.
 * Subclasses react to size changes through onContentSizeChanged, which runs only when the measured
 * size actually changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.commonactivity.HardwareAccelUtils;
import com.ixvatra.security.util.AnimationController;

public class BaseBoostIcon extends ImageView {
	protected Paint fillPaint;
	protected Paint ringPaint;

	protected float width = 0;
	protected float height = 0;

	/**
	 * Starts at 1, and initPaints seeds the animator with this value.
	 */
	protected int bgColor = 1;
	protected AnimationController animator = null;
	protected Context context;
	protected Handler handler = new ColorHandler(this);

	public BaseBoostIcon(Context context) {
		// Delegates to the two-argument constructor, which already sets the context and calls
		// initPaints.
		this(context, null);
		this.context = context;
	}

	public BaseBoostIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		HardwareAccelUtils.enableSoftwareLayer(this);
	}

	protected void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.WHITE);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setDither(true);

		animator = new AnimationController();
		animator.setListener(new ColorChangeListener(this));
		animator.setValue(bgColor);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A zero measured width leaves the stored size untouched, so onContentSizeChanged fires
		// only once there is a real, changed size.
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		if (w == 0) {
			return;
		}
		if (width != w || height != h) {
			width = w;
			height = h;

			onContentSizeChanged();
		}
	}

	protected void onContentSizeChanged() {
	}

	/**
	 * Same-value calls are ignored. Otherwise the animator is asked to animate to the new value,
	 * passing 100, and bgColor is updated only if an animator exists.
	 */
	public void setProgress(int newBgColor) {
		if (bgColor == newBgColor) {
			return;
		}

		if (animator != null) {
			animator.animateTo(newBgColor, 100);
			bgColor = newBgColor;
		}
	}

	/**
	 * Sets the value on the animator directly, with no animation, and records it.
	 */
	public void setBgColor(int newBgColor) {
		if (animator != null && bgColor != newBgColor) {
			animator.setValue(newBgColor);
			bgColor = newBgColor;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (0 != width) {

			// Diameter equals the view width, centred in the view; nothing is drawn until onLayout
			// has recorded a non-zero width.
			canvas.drawCircle(width / 2, height / 2, width / 2, fillPaint);

		}

	}
}
