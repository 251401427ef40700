/*
 * Completes the height collapse started by ViewSlideAnimator.collapse. When the animator ends, the
 * view is taken out of layout and handed to the slider's hidden callback.
 */
package com.alterel.ui.widget;

import android.view.View;

class CollapseAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener
{
    final ViewSlideAnimator slider;
    final View view;

    CollapseAnimatorListener(ViewSlideAnimator slider, View view) {
        this.slider = slider;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        // GONE rather than INVISIBLE, so the collapsed view no longer takes any layout space.
        this.view.setVisibility(View.GONE);
        this.slider.hiddenCallback.onHidden(this.view);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) { }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) { }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) { }
}
