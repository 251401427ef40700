/*
 * Draws one filled circle, in the primary colour of an attached ColorBackLayout and at the alpha
 * held in a field, centred near the top of the screen. startExpand computes the centre and the
 * radius needed to reach the screen edges. It then runs an 800 ms linear animator from 1 to that
 * radius, whose updates go to a CoverCircleAlphaUpdater given this view. onDraw paints the circle
 * from the radius and alpha fields. setColorBackLayout must be called before startExpand, and the
 * context must be an Activity because of the cast in updateCenter.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.alterel.common.CommonUtils;

public class MainCoverCircleLayout extends View {

    private Paint paint;
    private int centerX;
    private int centerY;
    /**
     * Package-visible drawing state: onDraw uses radius and alpha, and startExpand's animator runs
     * up to maxRadius.
     */
    int radius = 1;
    int maxRadius;
    int alpha;
    private Context context;
    private ColorBackLayout colorLayout;


    public MainCoverCircleLayout(Context context) {
        super(context);
        initPaint(context);
    }

    public MainCoverCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public MainCoverCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public void setColorBackLayout(ColorBackLayout colorLayout) {
        this.colorLayout = colorLayout;
    }

    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(0xd1291f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void updateCenter() {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        centerX = CommonUtils.getScreenWidth(context)/2;
        centerY = (colorLayout.getHeight()/2 - frame.top)/2;

        // The maximum radius is the distance from the center to a bottom corner, which is enough
        // to reach every edge of the screen.
        maxRadius  = (int) Math.ceil(Math.hypot(centerX, CommonUtils.getScreenHeight(context) - centerY));
    }

    /**
     * Start expand circle animation
     * @param listener
     */
    public void startExpand(AnimatorListener listener) {
        updateCenter();
        ValueAnimator va = new ValueAnimator();
        va.setIntValues(new int[] { 1, maxRadius });
        va.setDuration(800L);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new CoverCircleAlphaUpdater(this));
        va.addListener(listener);
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {
            if (colorLayout != null) {
                int[] rgb = colorLayout.getPrimaryRgb();
                // The colour is taken from the colour layout on every draw, and alpha is applied
                // afterwards because argb here sets full opacity.
                paint.setColor(Color.argb(255, rgb[0], rgb[1], rgb[2]));
                paint.setAlpha(alpha);
            }
            canvas.drawCircle(
                    centerX,
                    centerY,
                    radius, paint);
        }
    }
}
