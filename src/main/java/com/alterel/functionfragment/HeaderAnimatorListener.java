/*
 * Ends the header animation. Both a normal end and a cancel call
 * HeaderHeightAnimator.finishAnimation, so isShowingScanAnim is cleared and the mode's follow-up
 * step runs even when the animation is cancelled.
 */
package com.alterel.functionfragment;

import com.nineoldandroids.animation.Animator;
import com.alterel.ui.widget.PushTitleAnimator;

class HeaderAnimatorListener extends PushTitleAnimator {
    final HeaderHeightAnimator animator;

    HeaderAnimatorListener(final HeaderHeightAnimator outer) {
        this.animator = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.finishAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }
}
