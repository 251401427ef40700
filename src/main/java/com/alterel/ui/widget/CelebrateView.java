/*
 * Draws two celebration drawers with a white 3-dip stroke paint once the view has a nonzero width.
 * computePoints derives the anchor values from width and height. startCelebration then builds both
 * drawers and starts the first one with the first three values. A layout listener bound to this
 * view is registered at creation.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.common.CommonUtils;

public class CelebrateView extends View {

    float width = 0;
    float height = 0;

    public CelebrateView(Context context) {
        this(context, null);
    }

    public CelebrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtils.dipToPx(getContext(), 3));
        paint.setColor(Color.WHITE);

        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new CelebrateLayoutListener(this));
    }

    /**
     * Fills 18 values derived only from width and height; with height 90, the first three are 30,
     * 31.5 and 45.
     */
    final void computePoints() {
        int i = 0;
        points = new float[18];
        points[i++] = height / 3.0f;
        points[i++] = height / 4.0f + height / 10.0f;
        points[i++] = height / 2.0f;
        points[i++] = height / 4.0f;
        points[i++] = width / 2 - height / 2.0f;
        points[i++] = height / 5.0f;
        points[i++] = height / 5.0f;
        points[i++] = width / 2 + height / 2.0f;
        points[i++] = height / 9.0f;
        points[i++] = height / 3.0f;
        points[i++] = width - height / 4.0f;
        points[i++] = height / 3.0f;
        points[i++] = height / 4.0f;
        points[i++] = width - height / 4.0f;
        points[i++] = 3.0f * height / 4.0f;
        points[i++] = height / 5.0f;
        points[i++] = height / 4.0f;
        points[i] = height / 2.0f;
    }

    float[] points;
    int count = 0;
    Paint paint;
    LoadingSpinnerDrawable drawerOne = null, drawerTwo = null;

    /**
     * points must already be filled by computePoints before this runs, since the first three
     * entries are read.
     */
    public void startCelebration() {
        drawerOne = new CelebrateDrawerOne(this);
        drawerTwo = new CelebrateDrawerTwo(this);
        drawerOne.start(points[0], points[1], points[2]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until width is nonzero.
        if (0 != width) {
            if (drawerOne != null) {
                drawerOne.draw(canvas);
            }
            if (drawerTwo != null) {
                drawerTwo.draw(canvas);
            }
        }
    }
}
