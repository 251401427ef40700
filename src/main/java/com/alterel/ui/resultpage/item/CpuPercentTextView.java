/*
 * Draws a centered caption line above a large centered number followed by a percent sign.
 * setPercent stores the texts and the color state, onLayoutReady measures them to get horizontal
 * positions, and onDraw draws each non-empty text at fixed baselines.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alterel.util.DensityUtil;

public class CpuPercentTextView extends ViewInList {
    Paint percentPaint = new Paint(), valuePaint = new Paint(), symbolPaint = new Paint();
    int colorState, percentX, valueX, symbolX;
    int percentY = DensityUtil.scaleHeight(16), valueY = DensityUtil.scaleHeight(62),
            spacing = DensityUtil.scaleWidth(6), symbolY = valueY;
    String percentText, valueText, symbolText = "%";

    public CpuPercentTextView(Context context) {
        super(context);
        initPaints();
    }

    public CpuPercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuPercentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        percentPaint.setTextSize(DensityUtil.scaleHeight(16));
        percentPaint.setColor(0xff333333);
        percentPaint.setAntiAlias(true);

        valuePaint.setTextSize(DensityUtil.scaleHeight(43));
        valuePaint.setFakeBoldText(true);
        valuePaint.setAntiAlias(true);

        symbolPaint.setTextSize(DensityUtil.scaleHeight(21));
        symbolPaint.setAntiAlias(true);
    }

    @Override
    void onLayoutReady() {
        // measureText needs non-null strings, so setPercent must run before the first layout.
        float pw = percentPaint.measureText(percentText);
        percentX = (int) ((getWidth() - pw) / 2);
 
        float vw = valuePaint.measureText(valueText);
        valueX = (int) ((getWidth() - vw) / 2);

        // The sign starts spacing pixels after the number: a width of 200 and a number width of 60
        // give valueX 70 and symbolX 136.
        symbolX = (int) (valueX + vw + spacing);
    }

    public void setPercent(String p, int v, int state) {
        percentText = p;
        valueText = "" + v;
        colorState = state;
        invalidateLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(percentText))
            canvas.drawText(percentText, percentX, percentY, percentPaint);

        // Only states 0 and 1 set a color; other states keep whatever color the paints last had,
        // which is black at first.
        if (colorState == 0) {
            valuePaint.setColor(0xffff7c7c);
            symbolPaint.setColor(0xffff7c7c);
        } else if (colorState == 1) {
            valuePaint.setColor(0xff1eaf69);
            symbolPaint.setColor(0xff1eaf69);
        }
        if (!TextUtils.isEmpty(valueText))
            canvas.drawText(valueText, valueX, valueY, valuePaint);
        if (!TextUtils.isEmpty(symbolText))
            canvas.drawText(symbolText, symbolX, symbolY, symbolPaint);
    }
}
