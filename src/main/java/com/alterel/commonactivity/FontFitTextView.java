/*
 * Shrinks a text view's font one pixel at a time until its text fits the width, and only on
 * screens under three inches wide. Wider screens instead cap the view at 200dp and are never
 * refitted. A fit runs when the text changes or the width changes. It measures with a private copy
 * of the view's paint, then writes the chosen size to the view's own paint.
 */
package com.alterel.commonactivity;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.alterel.common.CommonUtils;

/**
 * 可以进行自动缩放字号的文阿德本框
 * 
 *
 */
public class FontFitTextView extends TextView {
	/**
	 * Copy of the view's paint used only for measuring, so trial sizes never touch what is drawn.
	 */
	private TextPaint paint;  
    private float minTextSize;
    private boolean isSmallScreen = true;
    private Context context = null;
    private boolean isFitting = false;
    
    public FontFitTextView(Context context) {  
        super(context);  
        init(context);  
    }  
  
    public FontFitTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        init(context);  
    }  

    // Init TextPaint and min size of the font. 
    private void init(Context context) {
        this.context = context;
        paint = new TextPaint();  
        paint.set(this.getPaint());
        // Floor of the shrink loop in pixels: 10sp converted for this display.
        minTextSize = CommonUtils.spToPx(this.context, 10);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Physical width in inches; e.g. 720 px at an xdpi of 320 gives 2.25, which counts as
        // small.
        float _inchOfScreen = metrics.widthPixels / metrics.xdpi;
        isSmallScreen = (_inchOfScreen < 3.0f);
        if (!isSmallScreen) {
            this.setMaxWidth(CommonUtils.dpToPx(this.context,200f));
        }
    } 
    
    //Acture function of fit font size. 
	private void fitText(String text, int textWidth) {  
        // isFitting guards against re-entry while a fit is in progress; it is cleared once the fit
        // completes.
        if (!isSmallScreen || textWidth <= 0 || isFitting)  
            return;  
        isFitting = true;
        int targetWidth = textWidth - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();  
        // Starts from the view's current size, which an earlier fit may already have lowered, so
        // fitting only shrinks.
        float size = this.getTextSize();
        paint.setTextSize(size);
        
        // Clears any end ellipsis left by an earlier fit before measuring again.
        super.setEllipsize(null);  
        // Example: size 40, min 30, text too wide until 36 px: the loop steps 39, 38, 37, 36 and
        // stops. Reaching the minimum instead clamps to it and ellipsizes the end.
        while (size > minTextSize && paint.measureText(text) >= targetWidth) {  
            size -= 1.0F;  
            if (size <= minTextSize)  
            {  
                size = minTextSize;  
                super.setEllipsize(TextUtils.TruncateAt.END);  
                break;  
            }  
            paint.setTextSize(size);  
        }  
        this.getPaint().setTextSize(size);  
        isFitting = false;
    }  
  
    @Override  
    protected void onTextChanged(final CharSequence text, final int start,  
            final int before, final int after) {  
        // Before the first layout getWidth() is 0, so fitText returns at once and onSizeChanged
        // does the fit later.
        fitText(text.toString(), this.getWidth());  
    }  
  
    @Override  
    protected void onSizeChanged(final int w, final int h, final int oldw,  
            final int oldh) {  
        if (w != oldw) {  
            fitText(this.getText().toString(), w);  
        }  
    } 	
    
    /**
     * The value is taken as pixels, the unit that getTextSize and the shrink loop compare in.
     */
    public void setMinTextSize(int minTextsize) {
    	minTextSize = minTextsize;
    }
}
