/*
 * Draws a progress ring: a track circle, an arc starting at the top whose sweep is progress over
 * maxProgress, and, in mode 0, the percentage number with a smaller percent sign beside it.
 * setProgress stores the value, onLayoutReady derives the geometry, text and sweep, and onDraw
 * renders them with a single shared Paint.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alterel.util.DensityUtil;

public class SpecialPercentCircleView extends ViewInList {

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int trackColor;
    private int progressColor;
    private int textColor;
    private int unitColor;

    private float textSize;
    private float unitSize;
    private float strokeWidth;
    private int maxProgress;
    private boolean showText;
    private int progress;
    private float sweepAngle;
    /**
     * Selects the drawing style in onDraw; initDefaults sets it to 0 and nothing in this class
     * changes it.
     */
    private int mode;
    private String percentText = "";
    private String unitText = "%";
    private float textX;
    private float unitX;
    private float textHeightY;
    private RectF arcBounds;
    private Paint paint;

    public SpecialPercentCircleView(Context context) {
        super(context);
        initDefaults();

    }

    public SpecialPercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public SpecialPercentCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    private void initDefaults() {
        this.paint = new Paint();
        this.trackColor = Color.parseColor("#eaeaea");
        this.unitColor = Color.parseColor("#ff999999");
        this.progressColor = Color.parseColor("#ff7c7c");
        this.textColor = Color.parseColor("#333333");
        this.textSize = DensityUtil.scaleHeight(16);
        this.unitSize = DensityUtil.scaleHeight(12);
        this.strokeWidth = DensityUtil.scaleWidth(2);
        this.maxProgress = 100;
        this.showText = true;
        this.mode = 0;
        this.progress = 0;
        // These defaults serve as the suggested minimum size until a real size is known.
        this.viewWidth = DensityUtil.scaleWidth(70);
        this.viewHeight = DensityUtil.scaleHeight(70);
        this.arcBounds = new RectF();

    }

    @Override
    void onLayoutReady() {
        if (getWidth() != 0)
            this.viewWidth = getWidth();
        if (getHeight() != 0)
            this.viewHeight = getHeight();
        // The radius keeps the stroke inside the smaller side: a 100 by 80 view with stroke 2 gets
        // (80 - 2) / 2 = 39, centered at (50, 40); with no size yet it falls back to half of
        // viewHeight.
        this.radius = Math.min(getWidth(), getHeight());
        if (radius != 0) {
            this.radius = (int) (radius - strokeWidth) / 2;
        } else {
            this.radius = viewHeight / 2;
        }
        this.centerX = viewWidth / 2;
        this.centerY = viewHeight / 2;
        arcBounds.left = centerX - radius;
        arcBounds.top = centerY - radius;
        arcBounds.right = centerX + radius;
        arcBounds.bottom = centerY + radius;
        this.percentText = (int) (progress / (float) maxProgress * 100) + "";
        // The sweep uses integer math before it becomes a float: progress 33 of 100 gives 11880 /
        // 100 = 118 degrees, while the text shows 33.
        this.sweepAngle = progress * 360 / maxProgress;

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        float textWidth = paint.measureText(percentText);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // The number is shifted 5 pixels left of true center, and unitX starts the sign exactly
        // where the number ends.
        this.textX = centerX - textWidth / 2.0f - 5;
        // The baseline is the bottom of a vertically centered text box minus the font's bottom
        // metric, so viewHeight 80 and text height 20 give 50 minus bottom.
        this.textHeightY = viewHeight - (viewHeight - textHeight) / 2.0f - fontMetrics.bottom;

        paint.setColor(unitColor);
        paint.setTextSize(unitSize);
        this.unitX = textWidth + textX;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateLayout();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return viewWidth;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return viewHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style, stroke width, color and text size are reset before each element because one Paint
        // serves the track, the text and the arc.
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        if (showText && mode == 0) {
            canvas.drawText(percentText, textX, textHeightY, paint);
            paint.setColor(unitColor);
            paint.setTextSize(unitSize);
            canvas.drawText(unitText, unitX, textHeightY, paint);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        switch (mode) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Mode 1 draws a filled wedge from the center and skips it when progress is 0;
                // modes other than 0 and 1 draw no arc.
                if (progress != 0)
                    canvas.drawArc(arcBounds, -90, sweepAngle, true, paint);
                break;
            default:
                break;
        }
    }
}
