/*
 * Draws a translucent half circle hanging from the view's top edge with an up or down arrow bitmap
 * centered in it, switching arrows and redrawing only when the direction flag actually changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

public class MainShortTopCircle extends View
{
	private boolean arrowDown = false;
	private Bitmap arrowDownBitmap;
	private Bitmap arrowUpBitmap;
	private Paint bitmapPaint;
	private Paint circlePaint;
	/**
	 * The circle is 72dp wide and the arrow is centered in a 36dp band, which equals the circle's
	 * radius.
	 */
	private int circleDiameter;
	private int circleHeight;
	
	public MainShortTopCircle(Context context)
	{
		this(context, null);
	}

	public MainShortTopCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(0x33263237);
		
		circleDiameter = CommonUtils.dpToPx(context, 72);
		circleHeight  = CommonUtils.dpToPx(context, 36);
		
		arrowDownBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.cm_entrance_icon_slidedown);
		arrowUpBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.cm_entrance_icon_slide);
	}

	public void setArrowDown(boolean flag)
	{
		if (arrowDown != flag)
		{
			arrowDown = flag;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// If either arrow resource failed to decode, nothing is drawn, not even the circle.
		if (arrowDownBitmap == null || arrowUpBitmap == null)
			return;
		
		// Centering on y 0 leaves only the lower half of the circle inside the view.
		canvas.drawCircle(circleDiameter / 2,
				          0,
				          circleDiameter / 2,
				          circlePaint);
		if (arrowDown) {
			// The arrow is centered at (radius, circleHeight/2), that is 36dp across and 18dp
			// down, each minus half the bitmap's size.
			canvas.drawBitmap(arrowDownBitmap,
							  circleDiameter / 2 - arrowDownBitmap.getWidth() / 2,
							  circleHeight / 2 - arrowDownBitmap.getHeight() / 2,
							  bitmapPaint);
		} else {
			canvas.drawBitmap(arrowUpBitmap,
							  circleDiameter / 2 - arrowUpBitmap.getWidth() / 2,
							  circleHeight / 2 - arrowUpBitmap.getHeight() / 2,
							  bitmapPaint);
		}
		
	}
}
