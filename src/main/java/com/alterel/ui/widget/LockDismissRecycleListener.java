/*
 * When its animator ends, reports that dismissal has finished, returns each collected view to zero
 * horizontal shift and empties the list so it can collect views again.
 */
package com.alterel.ui.widget;

import android.view.View;

import java.util.ArrayList;

class LockDismissRecycleListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final ArrayList views;

    LockDismissRecycleListener(LockAndDimissListTouchListener listener, ArrayList views) {
        this.listener = listener;
        this.views = views;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        super.onAnimationEnd(animation);
        if (this.listener.callback != null) {
            // The callback runs before the views are reset, so they are still shifted when it
            // runs.
            this.listener.callback.onDismissFinished();
        }
        for (View view : (ArrayList<View>) this.views) {
            com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0.0F);
        }
        this.views.clear();
    }
}
