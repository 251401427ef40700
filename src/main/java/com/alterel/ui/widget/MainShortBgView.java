/*
 * Fills its measured area with one paint whose alpha is set through setBgAlpha.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MainShortBgView extends View {

	private float alpha;
	private Rect bounds;
	private Paint paint;

	public MainShortBgView(Context context) {
		this(context, null);
	}

	public MainShortBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		// TRANSPARENT has black RGB, so setBgAlpha(0.5f) gives alpha (int)(127.5) = 127, a
		// half-transparent black.
		paint.setColor(Color.TRANSPARENT);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (bounds == null) {
			// Bounds are taken from the first measure only.
			bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public void setBgAlpha(float alpha) {
		this.alpha = alpha;
		paint.setAlpha((int) (255 * alpha));
		invalidate();
	}

	public float getBgAlpha() {
		return alpha;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bounds != null) {
			canvas.drawRect(bounds, paint);
		}
	}

}
