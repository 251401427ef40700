/*
 * Draws a round badge: a filled circle whose colour depends on level, a bitmap decoded from
 * iconRes centred on it, and an optional label over both. Only the four-argument constructor calls
 * init, which creates the paints and decodes the bitmap that onDraw uses, so onDraw relies on init
 * having run.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.common.CommonUtils;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

public class ResultIcon extends ImageView {

	private Bitmap iconBitmap;
	protected Paint fillPaint;
	private Paint circlePaint;
	private Paint textPaint;
	/**
	 * The drawing geometry is fixed at 48dp by 48dp and does not depend on the view's measured
	 * size.
	 */
	private int width = DensityUtil.dp2px(48);  
	private int height = DensityUtil.dp2px(48);
	private int iconRes;
	private String label = "";
	private int level ;

	public ResultIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResultIcon(Context context, int level,
			int iconRes, String label) {
		this(context, null);
		this.iconRes = iconRes;		
		this.label = label;
		this.level = level;
		init();
	}


	private void init() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);		

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(CommonUtils.dip2px(MoSecurityApplication.getInstance(), 12));
		textPaint.setColor(Color.argb(255
				, colorWhite[0]
						, colorWhite[1]
								, colorWhite[2]));

		// Level 2 picks colorGreen, 3 colorOrange and 4 colorAmber; any other level, zero
		// included, falls back to colorBlue.
		if(level == 2) {
			circlePaint.setColor(Color.argb(255
					, colorGreen[0]
							, colorGreen[1]
									, colorGreen[2]));
		} else if(level == 3){
			circlePaint.setColor(Color.argb(255
					, colorOrange[0]
							, colorOrange[1]
									, colorOrange[2]));

		} else if(level == 4) {
			circlePaint.setColor(Color.argb(255
					, colorAmber[0]
							, colorAmber[1]
									, colorAmber[2]));
		} else {
			circlePaint.setColor(Color.argb(255
					, colorBlue[0]
							, colorBlue[1]
									, colorBlue[2]));
		}

		iconBitmap = BitmapFactory
				.decodeResource(
						MoSecurityApplication.getInstance().getResources(),
						iconRes);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The circle's radius is half the width, so it fills the 48dp square; the bitmap is
		// shifted by half its own size to sit in the centre.
		canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);
		canvas.drawBitmap(iconBitmap, width / 2 - iconBitmap.getWidth() / 2,
				height / 2 - iconBitmap.getHeight() / 2, fillPaint);
		if (!TextUtils.isEmpty(label)) {
			// The text baseline is the vertical centre, so the label is drawn just above the
			// middle and centred horizontally by the CENTER alignment.
			canvas.drawText(label, width / 2, height / 2, textPaint);
		}
	}

	/**
	 * Red, green and blue components passed to Color.argb with full alpha.
	 */
	private static final int colorBlue[] = {44,100, 217};

	private static final int colorWhite[] = { 255, 255, 255 };

	private static final int colorGreen[] = {58, 206, 110};

	private static final int colorOrange[] = { 236, 112, 46 };
	
	private static final int colorAmber[] = { 236, 112, 46 };

}
