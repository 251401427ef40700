package com.alterel.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies the animated height during a row collapse.
 */
class LockDismissHeightUpdateListener implements com.a.a.av

{
    final LockAndDimissListTouchListener listener;
    final ViewGroup.LayoutParams params;
    final View view;

    LockDismissHeightUpdateListener(LockAndDimissListTouchListener listener, ViewGroup.LayoutParams params, View view)
    {
        this.listener = listener;
        this.params = params;
        this.view = view;
    }

    public void a(com.a.a.ao animation)
    {
        this.params.height = ((Integer)animation.k()).intValue();
        this.view.setLayoutParams(this.params);
    }
}
