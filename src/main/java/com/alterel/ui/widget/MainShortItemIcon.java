/*
 * Draws a short-item icon. It paints a filled circle in the given color with the icon bitmap
 * centered on it. When showSolo is set, it adds a rounded label with a gradient fill and the solo
 * text, placed right of center at the top.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

public class MainShortItemIcon extends ImageView {

	private Context context;
	private Bitmap iconBitmap;
	private Paint circlePaint;
	private Paint gradientPaint;
	private Paint bitmapPaint;
	private Paint textPaint;
	private int padding;
	private int viewHeight;
	private boolean showSolo = true;

	
	
	public MainShortItemIcon(Context context) {
		this(context,null);
	}
	
	public MainShortItemIcon(Context context, AttributeSet attrs) {
		super(context,attrs);
		initPaints(context);
	}
	
	private void initPaints(Context context) {
		this.context = context;
		// A padding of 10dp sets the circle inset, the label height (twice the padding), the
		// corner radius and the text inset.
		padding = CommonUtils.dip2px( this.context, 10);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		
		gradientPaint = new Paint();
		gradientPaint.setAntiAlias(true);
		// A vertical gradient from 0 to 2 * padding that matches the label height, with CLAMP
		// holding the end colors beyond it.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, padding*2, 0xffec6536, 0xffe94618, Shader.TileMode.CLAMP);
		gradientPaint.setShader(linearGradient);
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(CommonUtils.sp2px(this.context , 12.f));
	}
	
	public void setIconAndColor(int color,int bmpId,boolean editable) {
		iconBitmap = BitmapFactory.decodeResource(context.getResources(), bmpId);
		circlePaint.setColor(color);
		// The editable flag decides whether the solo label is drawn.
		showSolo = editable;
		invalidate();
	}
	
	public void setIsShowSole(boolean showSole){
		this.showSolo = showSole;
	}
	
	public void setIconBmp(int iconBmp) {
		this.iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconBmp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Cached here for drawSoloLabel, which runs during the same draw.
		viewHeight = getHeight();
		// Radius is height/2 - padding/2 in integer math; for example, a height of 80 and padding
		// of 20 px give 40 - 10 = 30.
		if(getWidth() != 0)
			canvas.drawCircle(getWidth() / 2,getHeight() / 2,getHeight() / 2 - padding / 2,circlePaint);
		
		if(iconBitmap != null) 
			canvas.drawBitmap(iconBitmap, getWidth() / 2 - iconBitmap.getWidth() / 2, getHeight() / 2 - iconBitmap.getHeight() / 2, bitmapPaint);
		
		if(showSolo) drawSoloLabel(canvas);
	}
	
	private void drawSoloLabel(Canvas canvas) {
		String txt = context.getString(R.string.main_short_solo);
		
		// Offset that centers the text on the label's middle line. With ascent -11 and descent 3,
		// it is 7 - 3 = 4, so the baseline sits at padding + 4.
		float baseLineY = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();
		float textWidth = textPaint.measureText(txt); 
		float textX = getWidth() / 2 + viewHeight / 4 + padding;
		// The label starts a quarter of the height right of center; for a width of 100 and height
		// of 80, its left is 70 and its width is the text width plus 2 * padding.
		RectF rect = new RectF(getWidth() / 2 + viewHeight / 4, 0, getWidth() / 2 + viewHeight / 4 + textWidth + padding * 2, padding *  2);
		canvas.drawRoundRect(rect, padding, padding, gradientPaint);
		canvas.drawText(txt, textX, padding + baseLineY, textPaint);
	}

}
