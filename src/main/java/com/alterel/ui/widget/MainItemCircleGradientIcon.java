/*
 * Draws a filled circle in the colour of an attached BaseMainIcon, centred in a square of side
 * size, and animates its radius from half the icon's width out to half that side. startAnimation
 * makes the view visible and runs the animator five times, passing updates to a
 * CircleGradientIconUpdater given this view. onDraw reads the radius and alpha fields.
 * setBaseMainIcon must be called before startAnimation, which reads the icon's width.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.alterel.common.CommonUtils;

/**
 * Item icon circle gradient effect
 */
public class MainItemCircleGradientIcon extends View {

    private Paint paint;
    /**
     * Height of the drawn square; initPaint and setSize keep it equal to size.
     */
    private int displaySize;
    int size;
    int radius;
    int alpha;
    BaseMainIcon icon;

    public MainItemCircleGradientIcon(Context context) {
        this(context, null);
    }

    public MainItemCircleGradientIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Default side of 72 dp, converted to pixels.
        size = CommonUtils.dipToPx(context, 72f);
        displaySize = size;
    }

    public void setBaseMainIcon(BaseMainIcon icon) {
        this.icon = icon;
    }

    /**
     * Set size
     * @param size
     */
    public void setSize(int size) {
        this.size = size;
        this.displaySize = this.size;
        // The layout params change only if the view already has them; otherwise only the fields
        // change before the redraw.
        ViewGroup.LayoutParams layoutParams =  this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = this.size;
            layoutParams.height = displaySize;
            this.setLayoutParams(layoutParams);
        }
        invalidate();
    }


    /**
     * Start animation
     * @param listener
     */
    public void startAnimation(AnimatorListener listener) {
        this.setVisibility(View.VISIBLE);
        ValueAnimator va = new ValueAnimator();
        // Four repeats give five runs, and repeat mode 1 is ValueAnimator.RESTART, so each run
        // starts again from the icon's half-width. Example: a 48 px icon and a size of 216 px
        // animate from 24 to 108.
        va.setRepeatCount(4);
        va.setIntValues(new int[]{icon.getWidth()/2, size/2});
        va.setDuration(1200L);
        va.setStartDelay(100L);
        va.setRepeatMode(1);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new CircleGradientIconUpdater(this));
        va.addListener(listener);
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            int[] rgb = icon.getColors();
            // Alpha is applied after setColor because argb here sets full opacity.
            paint.setColor(Color.argb(255, rgb[0], rgb[1], rgb[2]));
            paint.setAlpha(alpha);
        }
        canvas.drawCircle(
                size / 2,
                displaySize / 2,
                radius, paint);
    }
}
