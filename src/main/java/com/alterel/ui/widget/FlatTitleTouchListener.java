/*
 * Gives a FlatTitleLayout item pressed feedback. Touch down dims the target and switches the
 * background to the pressed color, and release or cancel restores both.
 */
package com.alterel.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class FlatTitleTouchListener implements View.OnTouchListener
{
    final FlatTitleLayout layout;
    final View target;
    final View background;
    final int pressedColor;
    final int normalColor;

    FlatTitleTouchListener(FlatTitleLayout layout, View target, View background, int pressedColor, int normalColor)
    {
        this.layout = layout;
        this.target = target;
        this.background = background;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        // Action codes 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL; moves
        // change nothing.
        case 0:
            this.layout.applyAlpha(this.target,  0.5F);
            this.background.setBackgroundColor(this.pressedColor);
            break;
        case 1:
        case 3:
            this.layout.applyAlpha(this.target, 1.0F);
            this.background.setBackgroundColor(this.normalColor);
        }
        // Never consumes the event, so click handling on the view still runs.
        return false;
    }
}
