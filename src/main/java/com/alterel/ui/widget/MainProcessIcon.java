/*
 * Draws the process row's icon. It shows the rocket bitmap, or the complete bitmap when animateTo
 * asked for it, centered in the view. The base bitmapPaint is used, and animateTo sets its alpha.
 * Nothing of its own is drawn while the base reports icon text.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alterel.lite.R;

public class MainProcessIcon extends BaseMainIcon {
	
	private Paint paint;
	/**
	 * Set by animateTo and returned as isAnimating.
	 */
	private boolean showComplete = false;
	private Bitmap completeBitmap;
	private Bitmap rocketBitmap;

	public MainProcessIcon(Context context) {
		this(context,null);
	}
	
	public MainProcessIcon(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	private void initViews() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x33ffffff);
		rocketBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_home_icon_rocket);
		completeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_home_icon_complete);
	}
	
	@Override
	protected void animateTo(int alpha, boolean showComplete) {
		this.showComplete = showComplete;
		bitmapPaint.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected void setCleanBitmap(int resId) {
		// Decodes the given resource only while no complete bitmap is held.
		if (completeBitmap == null)
			completeBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}
	
	@Override
    public boolean isAnimating() {
		return showComplete;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With icon text present, only the base drawing is shown.
		if (hasIconText()) {
			return;
		}
		if (showComplete && completeBitmap != null) {
			// Centers the bitmap, and half the bitmap size uses integer division. For a width of
			// 120 and a bitmap 49 px wide, the left is 60 - 24 = 36.
			canvas.drawBitmap(completeBitmap, width / 2.0F - completeBitmap.getWidth() / 2, height / 2.0F - completeBitmap.getHeight() / 2, bitmapPaint);
		} else {
			canvas.drawBitmap(rocketBitmap, width / 2.0F - rocketBitmap.getWidth() / 2, height / 2.0F - rocketBitmap.getHeight() / 2, bitmapPaint);
		}
	}
	
	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		invalidate();
	}

	@Override
	protected void onProgressChanged(int value) {
		super.onProgressChanged(value);
	}

}
