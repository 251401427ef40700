package com.alterel.ui.widget;

import android.view.View;

/**
 * Puts a row back after a cancelled swipe and hides its side views.
 */
class LockDismissRestoreListener extends com.a.a.c_2
{
    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;

    LockDismissRestoreListener(LockAndDimissListTouchListener listener, View firstView, View secondView, View thirdView){
        this.listener = listener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    public void b(com.a.a.a_2 animation)
    {
        com.a.c.a_2.a(this.firstView, 1.0F);
        com.a.c.a_2.g(this.firstView, 0.0F);
        if (this.secondView != null)
        {
            if (!this.listener.legacyAnim)
            {
                com.a.c.a_2.a(this.secondView, 1.0F);
                com.a.c.a_2.g(this.secondView, 0.0F);
            }
            this.secondView.setVisibility(View.INVISIBLE);
        }
        if (this.thirdView != null)
        {
            if (!this.listener.legacyAnim)
            {
                com.a.c.a_2.a(this.thirdView, 1.0F);
                com.a.c.a_2.g(this.thirdView, 0.0F);
            }
            this.thirdView.setVisibility(View.INVISIBLE);
        }
    }
}
