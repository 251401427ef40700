package com.alterel.ui.widget;

import android.view.View;

import java.util.ArrayList;

/**
 * Reports that the dismiss has finished, then clears the translation on all queued views.
 */
class LockDismissRecycleListener extends com.a.a.c_2
{
    final LockAndDimissListTouchListener listener;
    final ArrayList views;

    LockDismissRecycleListener(LockAndDimissListTouchListener listener, ArrayList views) {
        this.listener = listener;
        this.views = views;
    }

    public void b(com.a.a.a_2 animation)
    {
        super.b(animation);
        if (this.listener.callback != null) {
            this.listener.callback.onDismissFinished();
        }
        for (View view : (ArrayList<View>) this.views) {
            com.a.c.a_2.g(view, 0.0F);
        }
        // Cleared so the same views are not reset again.
        this.views.clear();
    }
}
