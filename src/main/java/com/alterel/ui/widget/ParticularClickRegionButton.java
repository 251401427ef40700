/*
 * Filters touches before the normal Button handling: a down event outside the rectangle left after
 * subtracting the background drawable's padding is refused. The button then never starts a press,
 * and it receives none of the rest of that gesture. Touches that start inside the region get the
 * ordinary Button behaviour.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button whose click region is its background's content area: a touch that starts on the
 * background's padding (its shadow or transparent margin) is not taken.
 */
public class ParticularClickRegionButton extends Button {

    private final Rect padding = new Rect();

    public ParticularClickRegionButton(Context context) {
        super(context);
    }

    public ParticularClickRegionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticularClickRegionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isInClickRegion(event.getX(), event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    boolean isInClickRegion(float x, float y) {
        // The rectangle is reused, and a null background would leave stale values in it, so it is
        // cleared first; with no background the whole view counts. For example, a 200x80 view with
        // 10 px of padding on every side accepts x from 10 to 189.
        padding.setEmpty();
        Drawable background = getBackground();
        if (background != null) {
            background.getPadding(padding);
        }
        return x >= padding.left && x < getWidth() - padding.right
                && y >= padding.top && y < getHeight() - padding.bottom;
    }
}
