/*
 * Shrinks a dismissed row by writing each animated integer height into the row's layout params and
 * reapplying them.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.ViewGroup;

class LockDismissHeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener

{
    final LockAndDimissListTouchListener listener;
    final ViewGroup.LayoutParams params;
    final View view;

    LockDismissHeightUpdateListener(LockAndDimissListTouchListener listener, ViewGroup.LayoutParams params, View view)
    {
        this.listener = listener;
        this.params = params;
        this.view = view;
    }

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation)
    {
        this.params.height = ((Integer)animation.getAnimatedValue()).intValue();
        // Reapplying the params requests a layout, so each frame's height takes effect.
        this.view.setLayoutParams(this.params);
    }
}
