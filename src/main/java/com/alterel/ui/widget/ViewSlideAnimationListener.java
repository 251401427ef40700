/*
 * Next step of ViewSlideAnimator.slideOut. When the slide ends, it hides the view and then either
 * reports it hidden at once or starts the height collapse.
 */
package com.alterel.ui.widget;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

class ViewSlideAnimationListener implements Animation.AnimationListener
{
    final ViewSlideAnimator slider;
    final View view;

    ViewSlideAnimationListener(ViewSlideAnimator slider, View view) {
        this.slider = slider;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.view.setVisibility(View.INVISIBLE);
        // Below API 11 the view is reported at once and keeps its space. From API 11 on, the
        // collapse later sets GONE and reports it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.slider.hiddenCallback.onHidden(this.view);
        } else {
            this.slider.collapse(this.view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
