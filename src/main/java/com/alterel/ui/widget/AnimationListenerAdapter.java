/*
 * Turns the four-callback animator listener into two overridable hooks, onAnimationFinished and
 * onAnimationCancelled, which are empty here; the end callback drives onAnimationFinished.
 */
package com.alterel.ui.widget;

public class AnimationListenerAdapter implements com.nineoldandroids.animation.Animator.AnimatorListener {

    public AnimationListenerAdapter(com.nineoldandroids.animation.ValueAnimator _animator) {
        // Registers itself here rather than leaving it to the caller, so creating a subclass is
        // the whole setup.
        _animator.addListener(this);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        this.onAnimationCancelled();
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    public void onAnimationFinished() {

    }

    public void onAnimationCancelled() {
    }
}
