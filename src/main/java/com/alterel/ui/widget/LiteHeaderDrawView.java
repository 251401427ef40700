/*
 * A view that draws a large centered number, a smaller unit label to its right and an optional
 * tips line, all with one TextPaint using a font loaded from assets. formatSize turns a byte count
 * into the number and a KB, MB or GB unit. updateSize also notifies a listener when the count
 * changes, while setSizeSilently does not. Most setters change text, font sizes or visibility
 * flags and then invalidate. When viewAlpha differs from 1, drawing goes into a layer at reduced
 * alpha.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

public class LiteHeaderDrawView extends View {
    TextPaint textPaint = new TextPaint();
    
    private String numText, tipsText;
    private PaintFlagsDrawFilter drawFilter = null;
    private long sizeBytes;
    private int numFontSize;
    private float viewAlpha = 1.0F;

    private String unitText = "KB";
    private int unitFontSize;
    private int tipsFontSize;

    int halfTextHeight = 0;
    Rect textBounds = new Rect();
    private boolean showTips = false;
    private boolean showUnit = true;
    private FloatValueListener sizeListener = null;

    public LiteHeaderDrawView(Context context) {
        super(context);

        // Font sizes are stored in pixels converted from dip, here and in the size setters.
        this.numFontSize = CommonUtils.dip2px(getContext(), 90);//Major font size
        this.unitFontSize = CommonUtils.dip2px(getContext(), 16);//Unit font size
        this.tipsFontSize = CommonUtils.dip2px(getContext(), 16);//Subtitle font size
        initPaints();
    }

    public LiteHeaderDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.numFontSize = CommonUtils.dip2px(getContext(), 90);
        this.unitFontSize = CommonUtils.dip2px(getContext(), 16);
        this.tipsFontSize = CommonUtils.dip2px(getContext(), 16);
        initPaints();
    }

    /**
     * Takes effect on the next draw, since no invalidate is called here.
     */
    public void setUnitVisibly(boolean showUnit) {
        this.showUnit = showUnit;
    }
    /**
     * Like the unit flag, this change waits for the next draw.
     */
    public void setTipsVisibly(boolean showTips){
        this.showTips = showTips;
    }

    public void setSizeListener(FloatValueListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    private void initPaints() {
        // Clears no flags and adds antialiasing, bitmap filtering and dithering to every paint
        // drawn through the canvas while the filter is set.
        drawFilter = new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                        | Paint.DITHER_FLAG);

        tipsText = getResources().getString(R.string.junk_clean_advice_short);
        
        textPaint.setColor(Color.WHITE);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/GothamBook_number.ttf");
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(numFontSize);

        // Formats the initial zero size, so numText starts as 0.00 with unit KB rather than null.
        refreshText();
    }

    public void setNumText(String text){
        this.numText = text;
        invalidate();
    }
    public void setNumFontSize(float size){
        this.numFontSize = CommonUtils.dip2px(getContext(), size);
        invalidate();
    }
    public void setTipsViewText(String text){
        this.tipsText = text;
        invalidate();
    }
    public void setTipsFontSize(float size){
        this.tipsFontSize = CommonUtils.dip2px(getContext(), size);
        invalidate();
    }
    public void setUnitText(String text){
        this.unitText = text;
        invalidate();
    }
    public void setUnitFontSize(float size){
        this.unitFontSize = CommonUtils.dip2px(getContext(), size);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Layers the whole view at 0xff scaled by viewAlpha; 0.5 gives alpha 127.
        if(viewAlpha != 1.0F) {
           canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), (int) (0xff * viewAlpha), Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }

        super.onDraw(canvas);

        // numText is null only if setNumText was given null, because the constructors already
        // format a value.
        if (numText != null) {
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawNumberRow(canvas, numText, unitText, tipsText);
            canvas.restore();
        }
      

    }


    private void drawTextAt(Canvas canvas, String text, int left, int bottom, TextPaint p) {
        canvas.drawText(text, left, bottom, p);
    }

    private void drawSecondaryText(Canvas canvas, String text, int left, int bottom, TextPaint p) {
        drawTextAt(canvas, text, left, bottom, p);
    }

    private float drawNumberRow(Canvas canvas, String num, String unit, String tips) {
        textPaint.setTextSize(numFontSize);
        // The height of the digit 0 at the number's size sets the vertical placement of all three
        // texts.
        textPaint.getTextBounds("0", 0, 1, textBounds);
        halfTextHeight = (textBounds.bottom - textBounds.top) / 2;
        
        // A 5 dip gap is added so the unit starts just to the right of the number.
        float numWidth = (textPaint.measureText(num)+DensityUtil.dip2px(5));
        textPaint.setTextScaleX(1);

        canvas.save();
        // center the numbers
        canvas.translate((getWidth() - numWidth) / 2, getHeight() / 2 + halfTextHeight);
        textPaint.setAlpha(0xea);

        canvas.drawText(num, 0, 0, textPaint);
        canvas.restore();

        if(showUnit) {
            textPaint.setTextSize(unitFontSize);
            textPaint.getTextBounds("0", 0, 1, textBounds);
            float unitTextHeight = textBounds.bottom - textBounds.top;

            textPaint.setAlpha(0xea);
            // The unit starts where the centered number ends, with its baseline placed so its top
            // lines up with the top of the number's digits.
            drawSecondaryText(canvas, unitText, (int) ((getWidth() + numWidth) / 2),
                    (int) (getHeight() / 2 - halfTextHeight + unitTextHeight), textPaint);
        }

        if(showTips){
            textPaint.setTextSize(tipsFontSize);
            textPaint.setAlpha(0x8a);
            // The tips text shares the unit's left edge and the number's baseline.
            drawTextAt(canvas, tips, (int) ((getWidth() + numWidth) / 2),
                    getHeight() / 2 + halfTextHeight, textPaint);
        }

        return numWidth;
    }

    public void updateSize(long sizeBytes) {
        // Negative values become zero without notifying the listener.
        if (sizeBytes < 0)
            this.sizeBytes = 0;
        else {
            // The listener fires only on a real change and is called before the new value is
            // stored.
            if (sizeBytes != this.sizeBytes && sizeListener != null) {
                sizeListener.onProgress(sizeBytes);
            }

            this.sizeBytes = sizeBytes;
        }
        refreshText();
        invalidate();
    }

    public void setSizeSilently(long sizeBytes) {
        if (sizeBytes < 0)
            this.sizeBytes = 0;
        else
            this.sizeBytes = sizeBytes;

        refreshText();
        invalidate();
    }

    private void refreshText() {
        numText = formatSize(sizeBytes);
    }

    /**
     * Sets the text with no unit change and no invalidate, so unitText keeps its last value.
     */
    public void setPlainSize(int size) {
        numText = size + "";
        sizeBytes = size;
    }
    
    /**
     * Also sets unitText as a side effect. Values are divided by powers of 1024, and a unit is
     * chosen from 1000 of the next-smaller unit upward: 5,000,000 is at least 1,024,000, so it
     * shows as 5000000 / 1048576 = 4.77 MB.
     */
    private String formatSize(long kb) {
        float value;
        if (kb >= 1024 * 1024 * 1000L) {
            unitText = "GB";
            value = (float) (kb / 1073741824.0);
        } else if (kb >= 1024 * 1000L) {
            unitText = "MB";
            value = (float) (kb / 1048576.0);
        } else {
            unitText = "KB";
            value = (float) (kb / 1024.0);
        }

        String pattern = "#0.00";

        // Larger values get fewer decimals: 123.4 shows as 123, 12.34 as 12.3 and 4.768 as 4.77.
        if (value >= 100)
            pattern = "#0";
        else if (value >= 10)
            pattern = "#0.0";

        java.text.DecimalFormat dFormat = new java.text.DecimalFormat(pattern);
        java.text.DecimalFormatSymbols symbols = dFormat.getDecimalFormatSymbols();
        // The dot separator is forced, so locales that use a comma still show 4.77.
        symbols.setDecimalSeparator('.');
        dFormat.setDecimalFormatSymbols(symbols);

        return dFormat.format(value).replaceAll("-", ".");
    }


    
    /**
     * Any value other than exactly 1.0 makes onDraw use an alpha layer.
     */
    public void setViewAlpha(float alpha){
        viewAlpha = alpha;
        invalidate();
    }


}
