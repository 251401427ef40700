/*
 * Finishes the short layout's slide. In mode 1 the top circle's arrow is set down and the layout
 * stays; any other mode clears the arrow-down state, clears the view animation and hides the
 * layout.
 */
package com.alterel.ui.widget;

import android.view.View;

import com.alterel.ui.app.cache.UiUtils;

class ShortLayoutAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final MainShortLayout layout;

    ShortLayoutAnimListener(MainShortLayout _layout) {
        layout = _layout;
    }

    /**
     * Start, repeat and cancel are ignored; only the end decides the layout's state.
     */
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (layout.mode == 1) {
            layout.topCircle.setArrowDown(true);
        } else {
            layout.topCircle.setArrowDown(false);
            layout.clearAnimation();
            UiUtils.setVisibilityIfChanged(layout, View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

}
