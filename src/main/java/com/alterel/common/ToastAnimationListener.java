/*
 * Holds a CustomToast and implements every AnimatorListener callback with an empty body, so
 * attaching it changes nothing at start, end, repeat or cancel.
 */
package com.alterel.common;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ToastAnimationListener implements AnimatorListener {
    final CustomToast toast;

    ToastAnimationListener(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
