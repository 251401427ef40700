/*
 * A LinearLayout that paints one rectangle with its own Paint behind its children and reports its
 * height to a listener. The constructor creates two color animators, gives each four color sets,
 * and attaches a throttled refresher and a global layout listener that both receive this view.
 * setGoal sends the same target to both animators. onDraw skips the rectangle while bounds is
 * null.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alterel.common.CommonUtils;

public class ColorBackLayout extends LinearLayout {

    int[] primaryRgb   = { 0x2C, 0x64, 0xD9 };

    int[] secondaryRgb = { 0x0B, 0xAA, 0xED };

    private CircleColorAnimator primaryTransition;
    private CircleColorAnimator secondaryTransition;

    int goal = 100;
    int lastGoal = 100;

    ThrottledRefresher  colorDrawer;
    int[]               gradientColors;
    LinearGradient      gradient;
    Paint               paint;
    Rect                bounds;
    ColorBackLayoutListener colorChangeListener;

    public ColorBackLayout(Context context) {
        this(context, null);
    }

    /**
     * Converts the pixel height to dip and, below 490 dip, passes half of it to the listener; 300
     * dip reports index 150. At 490 dip or more, or with no listener set, nothing is reported.
     */
    final void dispatchHeightChange() {
        int dip = CommonUtils.px2dip(getContext(), getHeight());

        if (dip < 490 && colorChangeListener != null)
            colorChangeListener.onIndexChanged(dip / 2);
    }

    public ColorBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        colorDrawer = new ColorBackLayoutRefresher(this, context);
        
        initTransitions();
        paint = new Paint();
        // LinearLayout skips onDraw by default, and clearing this flag lets the rectangle be
        // painted.
        setWillNotDraw(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ColorBackLayoutLayoutListener(this));
    }

    private void initTransitions() {
        primaryTransition = new ColorBackLayoutStartColorListener(this);
        primaryTransition.setColorSets(CircleColorAnimator.BLUE_ALT, CircleColorAnimator.GREEN_ALT,
                CircleColorAnimator.ORANGE_ALT, CircleColorAnimator.RED_ALT);

        secondaryTransition = new ColorBackLayoutEndColorListener(this);
        secondaryTransition.setColorSets(CircleColorAnimator.LIGHT_BLUE,
                CircleColorAnimator.LIGHT_GREEN,
                CircleColorAnimator.YELLOW, CircleColorAnimator.PINK);
    }

    /**
     * Checks against the stored goal field; when they differ, both animators get the same target
     * and flag so the two colors change together.
     */
    public void setGoal(int goal, boolean animate) {
        if (this.goal != goal) {
            primaryTransition.animateTo(goal, animate);
            secondaryTransition.animateTo(goal, animate);
        }
    }

    /**
     * Sorts a goal into three levels: 80 and above gives 100, 60 to 79 gives 33, and anything
     * lower, including negatives, gives 0; for example 65 maps to 33.
     */
    final int mapGoalToLevel(int goal) {
        if (goal >= 80)
            return 100;
        else if (goal >= 60 && goal <= 79)
            return 33;

        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until bounds is assigned, only the children are drawn.
        if (bounds != null)
            canvas.drawRect(bounds, paint);
    }

    public void setOnColorChangeListener(ColorBackLayoutListener listener) {
        colorChangeListener = listener;
    }

    /**
     * Returns the field itself, not a copy, so writing into the array changes this view's primary
     * color.
     */
    public int[] getPrimaryRgb() {
        return primaryRgb;
    }
}
