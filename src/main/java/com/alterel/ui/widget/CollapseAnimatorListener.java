package com.alterel.ui.widget;

import android.view.View;

/**
 * Called when the collapse ends. It removes the view from layout and notifies the owner.
 */
class CollapseAnimatorListener implements com.a.a.b_2
{
    final ViewSlideAnimator slider;
    final View view;

    CollapseAnimatorListener(ViewSlideAnimator slider, View view) {
        this.slider = slider;
        this.view = view;
    }

    @Override
    public void b(com.a.a.a_2 animation)
    {
        this.view.setVisibility(View.GONE);
        this.slider.hiddenCallback.onHidden(this.view);
    }

    @Override
    public void a(com.a.a.a_2 animation) { }

    @Override
    public void c(com.a.a.a_2 animation) { }

    @Override
    public void d(com.a.a.a_2 animation) { }
}
