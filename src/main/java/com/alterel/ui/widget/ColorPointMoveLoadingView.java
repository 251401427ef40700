/*
 * A view that draws three colored circles on a shared vertical center and moves them by advancing
 * each one's phase by one pixel step on every draw. The constructors read radius, refresh
 * interval, travel distance and relative speed. Speed becomes an integer factor that scales the
 * interval and both step sizes, and those sizes set the starting x offset. A background runnable
 * is started through start5 and guarded by the running flag. stop, detaching and hiding clear that
 * flag, and attaching while visible or showing the view start the runnable again. On wrap-content,
 * measurement sizes the view from the offset and the distance.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.res.StyleableIds;

/**
 * Loading view showing three colored points moving in turn.
 */
public class ColorPointMoveLoadingView extends View {

    /**
     * This per-step offset growth is multiplied by the speed factor before use.
     */
    private static final float baseSpeed = 0.3f; // Base speed interval per
                                                 // refresh
    private static final int unitStep = 1; // Length per step

    int intervalTime = 20;// Refresh cycle
    private float radius = 10; // default radius
    private float offset = 30; // offset
    private float speed = 1;// Relative speed , default:1.0f , value:(0.0f,
                            // 1.0f]

    private int distance = 80; // travel distance
    float step = baseSpeed; // default speed, relatived by setSpeed()
    private int pixelStep = unitStep; // default step, relatived by setSpeed()
    private ColorPoint[] points;

    boolean running = false;
    TickCallback transformationListener;

    public ColorPointMoveLoadingView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public ColorPointMoveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.ColorPointMoveLoadingView);
        applyAttributes(a);
        a.recycle();
    }

    public ColorPointMoveLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.ColorPointMoveLoadingView);
        applyAttributes(a);
        a.recycle();
    }

    /**
     * Starts from the radius and adds step once for every pixelStep taken across distance. With
     * the defaults (radius 10, distance 80, pixelStep 1, step 0.3) the loop runs 80 times and
     * returns about 10 + 24 = 34. pixelStep must be positive for the loop to end.
     */
    private float computeOffset(float commonRadius) {
        float retOffset = commonRadius;
        int i = 0;
        while (i < distance) {
            i += pixelStep;
            retOffset += step;
        }

        return retOffset;
    }

    /**
     * Reads the attributes, creates the three color points and starts the animation.
     */
    private void applyAttributes(TypedArray a) {
        // The TypedArray is null when the view is built from code, and the field defaults are then
        // kept. Indexes 0 to 3 are radius, distance, interval and speed in styleable order.
        if (a != null) {
            radius = a.getDimension(0, radius);
            intervalTime = a.getInteger(2, intervalTime);// Interval
            distance = a.getInteger(1, distance);
            speed = a.getFloat(3, speed);
        }

        // The factor is 1/speed truncated to an int: speed 0.5 gives 2, which doubles the default
        // interval from 20 to 40, and speed 0.4 also gives 2 because 2.5 is truncated.
        intervalTime *= getSpeedFactor();

        step = baseSpeed * getSpeedFactor();
        pixelStep = unitStep * getSpeedFactor();

        // This must come after step and pixelStep are scaled, since computeOffset loops with both.
        offset = computeOffset(radius);

        Paint paint_orange = new Paint();
        paint_orange.setColor(getResources().getColor(R.color.cm_color_point_loading_orange));
        paint_orange.setAntiAlias(true);

        Paint paint_green = new Paint();
        paint_green.setColor(getResources().getColor(R.color.cm_color_point_loading_green));
        paint_green.setAntiAlias(true);

        Paint paint_blue = new Paint();
        paint_blue.setColor(getResources().getColor(R.color.cm_color_point_loading_blue));
        paint_blue.setAntiAlias(true);

        // The starting phases are 0, distance/3 and 2*distance/3, which spreads the points evenly;
        // with distance 80 they are 0, 26 and 53 after integer division.
        points = new ColorPoint[] {
                new ColorPoint(this, paint_orange, radius, 0xff, distance, 0),
                new ColorPoint(this, paint_green, radius, 0xff, distance, distance / 3),
                new ColorPoint(this, paint_blue, radius, 0xff, distance, (distance * 2) / 3)
        };

        // The thread starts as soon as the attributes are applied, before the view is attached.
        start5();

    }

    /**
     * Speeds in (0, 1] give a factor of at least 1; speed 1 gives exactly 1.
     */
    private int getSpeedFactor() {
        return (int) (1 / speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Move offset to start x axis
        canvas.translate(offset, 0);

        // Advance each point's phase by one step
        points[0].setPhase(points[0].advancePhase() + pixelStep);
        points[1].setPhase(points[1].advancePhase() + pixelStep);
        points[2].setPhase(points[2].advancePhase() + pixelStep);

        for (ColorPoint point : points) {
            // Each point computes its own x from its phase, relative to the canvas already shifted
            // by offset. y is half the measured height.
            canvas.drawCircle(point.computeOffset(), (getMeasuredHeight() / 2), point.getRadius(),
                    point.getPaint());
        }
    }

    public void setOnApplyTransformationListener(TickCallback listener) {
        transformationListener = listener;
    }

    /**
     * Starts the animation thread if it is not running.
     */
    public void start5() {
        // The flag keeps repeated calls from starting a second thread.
        if (!running) {
            running = true;
            new Thread(new ColorPointAnimationRunnable(this)).start();
        }
    }

    /**
     * Stops the animation.
     */
    public void stop() {
        if (running) {
            // No thread reference is kept here, so stopping only clears the flag.
            running = false;
        }
    }

    /**
     * The value is stored as given, without the speed-factor scaling that applyAttributes applies.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Only the field changes; offset and the existing points keep the radius they were built with.
     */
    public void setCommonRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Only the field changes; the existing points and offset keep the old distance.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Relative speed , default:1.0f , value:(0.0f, 1.0f]
     * 
     * @param speed
     *            Relative speed
     */
    public void setSpeed(float speed) {
        // The conditions are negated comparisons, so NaN fails both tests and is rejected along
        // with 0, negatives and values above 1.
        if (!(speed <= 1) || !(speed > 0)) {
            throw new IllegalArgumentException(
                    "ColorPointMoveLoadingView speed must be (0.0f, 1.0f]");
        } else {
            // The speed is stored, but the interval, step and pixelStep derived from it are not
            // recomputed here.
            this.speed = speed;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With wrap-content the height is the offset plus 10 pixels, about 44 with the default
        // offset near 34. An unspecified spec gives 50.
        if (specMode == MeasureSpec.AT_MOST) {
            result = (int) offset + 10;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 50;
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With wrap-content the width is twice the offset plus sin(pi*dis/distance)*dis, and
        // dis/distance is one half for even distances. With distance 80 and offset near 34 that is
        // about 68 + 40 = 108.
        if (specMode == MeasureSpec.AT_MOST) {
            int dis = distance / 2;
            Log.i("MAGE", "距离dis:" + dis);
            result = (int) (offset * 2 + Math.sin(Math.PI * dis / distance) * dis);
            Log.i("MAGE", "rsluit:" + result);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 60;
        }

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The animation restarts only when the view is visible, matching setVisibility, which
        // stops it for any other state.
        if (getVisibility() == VISIBLE) {
            start5();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animation thread once the view leaves the
        // window.
        stop();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the thread before the
        // framework applies the change.
        if (visibility != VISIBLE) {
            stop();
        } else {
            start5();
        }

        super.setVisibility(visibility);
    }

}
