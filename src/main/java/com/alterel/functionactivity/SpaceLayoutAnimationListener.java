/*
 * Follows the list view's row entry animation: when it starts, any animation left on the header is
 * cleared, and when it ends the activity expands the groups.
 */
package com.alterel.functionactivity;

import android.view.animation.Animation;

/**
 * a listener for the layout animation of the list view
 *
 *
 */
class SpaceLayoutAnimationListener implements Animation.AnimationListener {
    SpaceLayoutAnimationListener(final SpaceEnterAnimator enterAnimator) {
        animator = enterAnimator;
    }
    
    final SpaceEnterAnimator animator;

    public void onAnimationStart(final Animation animation) {
        animator.activity.headerLayout.clearAnimation();
    }

    public void onAnimationRepeat(final Animation animation) {
        ;
    }

    public void onAnimationEnd(final Animation animation) {
        animator.activity.expandGroups();
    }
}
