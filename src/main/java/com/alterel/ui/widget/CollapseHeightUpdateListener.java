/*
 * Drives the collapse by copying each animated height into the layout params that
 * ViewSlideAnimator.collapse passed in.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.ViewGroup;

class CollapseHeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{
    final ViewSlideAnimator slider;
    final ViewGroup.LayoutParams params;
    final View view;

    CollapseHeightUpdateListener(ViewSlideAnimator slider, ViewGroup.LayoutParams params, View view) {
        this.slider = slider;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator)
    {
        this.params.height = ((Integer)animator.getAnimatedValue()).intValue();
        // Reassigning the params requests a new layout. With a linear run from 120 to 0, the
        // midpoint frame sets the height to 60.
        this.view.setLayoutParams(this.params);
    }
}
