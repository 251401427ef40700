/*
 * RelativeLayout card that paints its own background drawable beneath its children in
 * dispatchDraw, with anti-aliasing, bitmap filtering and dithering applied through a draw filter.
 * The background shows a pressed state when pressing is enabled, and a child whose id is dumpview
 * is not drawn.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.lite.R;

public class PlayCard extends RelativeLayout {
    Drawable background;
    Rect bounds = new Rect();
    boolean pressEnabled = true;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public PlayCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    public PlayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public PlayCard(Context context) {
        super(context);
        initBackground();
    }

    protected void initBackground() {
        background = getResources().getDrawable(R.drawable.playcard_bg);
        getViewTreeObserver().addOnPreDrawListener(new CardPreDrawListener(this));
    }

    public void setPressEnabled(boolean pressEnabled) {
        this.pressEnabled = pressEnabled;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = background;
        // A stateless background, or setPressEnabled(false), leaves the background state
        // untouched; otherwise it switches between pressed and an empty state set.
        if (d != null && d.isStateful() && pressEnabled) {
            d.setState(isPressed() ? new int[] {
                    android.R.attr.state_pressed
            } : new int[0]);
            invalidate();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Returning true without calling super keeps the dumpview child out of the drawing, while
        // it still takes part in layout and touch handling.
        return child.getId() == R.id.dumpview ? true : super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // bounds is set to the card size by CardPreDrawListener before each draw.
        background.setBounds(bounds);
        // Before Ice Cream Sandwich the canvas is also clipped to bounds, and that clip stays in
        // effect for the children drawn next.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            canvas.clipRect(bounds);
            background.draw(canvas);
        } else {
            background.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
