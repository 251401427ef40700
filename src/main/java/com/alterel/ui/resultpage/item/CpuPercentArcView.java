/*
 * Draws a CPU gauge: a gray dial, a fill chosen by state and clipped to a sector, and a pointer
 * rotated by the same angle around (centerX, centerY). setPercent turns a 0–100 percent into an
 * angle in arcValue, onLayoutReady places the drawables and builds the clip sector, and onDraw
 * layers dial, fill and pointer.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Transformation;

import com.alterel.commonactivity.HardwareAccelUtils;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.animation.InterpolatedValue;
import com.alterel.util.DensityUtil;

public class CpuPercentArcView extends ViewInList {
    Drawable bgGray, bgRed, bgGreen, pointer;
    int paddingX = DensityUtil.scaleHeight(5), paddingY = DensityUtil.scaleHeight(5);
    int centerX, centerY, radius = DensityUtil.scaleHeight(62), state;
    final int maxAngle = 79, minAngle = -79;
    /**
     * The start and end times are unused because only interpolate is called, so 0% maps to 79
     * degrees, 100% maps to -79, and 25% maps to 39.5.
     */
    InterpolatedValue arcValue = new InterpolatedValue(maxAngle, minAngle, 0, 0, null);

    Path clipPath = new Path();
    final Camera camera = new Camera();
    Transformation transformation = new Transformation();

    public CpuPercentArcView(Context context) {
        super(context);
        loadDrawables();
    }

    public CpuPercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public CpuPercentArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables();
    }

    private void loadDrawables() {
        bgGray = getResources().getDrawable(R.drawable.result_cpu_bg_gray);
        bgRed = getResources().getDrawable(R.drawable.result_cpu_bg_red);
        bgGreen = getResources().getDrawable(R.drawable.result_cpu_bg_green);
        pointer = getResources().getDrawable(R.drawable.result_cpu_pointer);
    }

    @Override
    void onLayoutReady() {
        centerX = getWidth() / 2;
        // The center sits paddingX plus paddingY above the bottom edge.
        centerY = getHeight() - paddingY - paddingX;

        GraphicsUtils.centerDrawable(this, bgGray, true, true);
        Rect bounds = bgGray.copyBounds();
        bgRed.setBounds(bounds);
        bgGreen.setBounds(bounds);

        GraphicsUtils.centerDrawable(this, pointer, true, false);
        // The offset is the dial's bottom minus the pointer height and paddingY, which moves the
        // pointer down toward the dial's base.
        int offtop = bgGray.getBounds().bottom - pointer.getBounds().height() - paddingY;
        GraphicsUtils.offsetBounds(pointer, 0, offtop);

        // The sweep argument comes from the current angle: at 50% the angle is 0 and the argument
        // is -90, and at 0% it is -169.
        GraphicsUtils.addSectorPath(clipPath, centerX, centerY, radius, -180,
                -((int) arcValue.getValue() + 90));
    }

    public void setPercent(int val, int state) {
        // The clip sector is built only in onLayoutReady, so setting the angle alone does not
        // change the fill.
        arcValue.interpolate(val / 100f);
        this.state = state;
        invalidateLayout();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return bgGray.getIntrinsicWidth();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int h1 = bgGray.getIntrinsicHeight();
        int h2 = pointer.getIntrinsicHeight();
        // Uses the taller of the dial and the pointer, so neither is cut off.
        return h1 >= h2 ? h1 : h2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HardwareAccelUtils.disableHardwareAccel(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips View.draw's usual steps, so no view background or foreground is drawn, only
        // onDraw.
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bgGray.draw(canvas);

        canvas.save();
        canvas.clipPath(clipPath);
        // States 0 and 1 choose the fill; any other state leaves only the gray dial and the
        // pointer.
        if (state == 0)
            bgRed.draw(canvas);
        else if (state == 1)
            bgGreen.draw(canvas);
        canvas.restore();

        float rotate = arcValue.getValue();
        GraphicsUtils.buildRotationMatrix(camera, transformation.getMatrix(), centerX, centerY, 0,
                0, rotate);
        canvas.save();
        canvas.concat(transformation.getMatrix());

        pointer.draw(canvas);
        canvas.restore();
    }
}
