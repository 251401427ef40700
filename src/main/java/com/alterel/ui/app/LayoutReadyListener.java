/*
 * Global layout listener that waits until the target's height is exactly 1, the end value of
 * expandHeight, then removes itself so ViewSlideHelper.onLayoutReady is called once.
 */
package com.alterel.ui.app;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final ViewSlideHelper helper;

    LayoutReadyListener(ViewSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        if(1 == helper.target.getHeight()){
            helper.target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            helper.onLayoutReady();
        }
    }
}
