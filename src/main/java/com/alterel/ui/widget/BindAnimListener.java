/*
 * Reacts only to the end of the animation it is attached to, by setting the layout's circleIcon to
 * GONE; every other callback keeps the adapter's empty default.
 */
package com.alterel.ui.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the item's gradient ring once its bind animation has run out.
 */
class BindAnimListener extends AnimatorListenerAdapter {

    final BaseMainItemLayout layout;

    BindAnimListener(BaseMainItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.circleIcon.setVisibility(View.GONE);
    }
}
