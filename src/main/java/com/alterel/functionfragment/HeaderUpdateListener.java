/*
 * Passes each animation frame to HeaderHeightAnimator.applyHeight. In mode 2 the fraction is
 * inverted, so the number font grows from 64 back to 90 instead of shrinking.
 */
package com.alterel.functionfragment;

import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.ValueAnimator;

class HeaderUpdateListener implements AnimatorUpdateListener {
    final HeaderHeightAnimator animator;

    HeaderUpdateListener(final HeaderHeightAnimator outer) {
        this.animator = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = animation.getAnimatedFraction();
        if (animator.mode == 2) {
            ratio = 1F - ratio;
        }

        animator.applyHeight((Integer)animation.getAnimatedValue(), ratio);
    }
}
