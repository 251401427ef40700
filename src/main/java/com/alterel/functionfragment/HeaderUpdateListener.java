package com.alterel.functionfragment;

import com.a.a.AnimatorUpdateListener;
import com.a.a.ValueAnimator;

/**
 * Passes each animated height to applyHeight; in mode 2 the ratio is inverted so the font grows
 * while the header shrinks.
 */
class HeaderUpdateListener implements AnimatorUpdateListener {
    final HeaderHeightAnimator animator;

    HeaderUpdateListener(final HeaderHeightAnimator outer) {
        this.animator = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = animation.l();
        if (animator.mode == 2) {
            ratio = 1F - ratio;
        }

        animator.applyHeight((Integer)animation.k(), ratio);
    }
}
