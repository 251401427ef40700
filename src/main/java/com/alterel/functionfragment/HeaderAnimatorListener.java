package com.alterel.functionfragment;

import com.a.a.Animator;
import com.alterel.ui.widget.PushTitleAnimator;

/**
 * Routes both end callbacks to finishAnimation, so the animation finishes whichever one fires.
 */
class HeaderAnimatorListener extends PushTitleAnimator {
    final HeaderHeightAnimator animator;

    HeaderAnimatorListener(final HeaderHeightAnimator outer) {
        this.animator = outer;
    }

    @Override
    public void d(Animator animation) {
        super.d(animation);
    }

    @Override
    public void b(Animator animation) {
        animator.finishAnimation();
    }

    @Override
    public void a(Animator animation) {
        // Forwards to b(), so finishAnimation also runs through this callback.
        b(animation);
    }
}
