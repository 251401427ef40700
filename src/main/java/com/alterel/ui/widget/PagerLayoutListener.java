/*
 * One-shot layout hook that syncs the tab strip to the pager's current page after the first layout
 * pass.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip strip;

    PagerLayoutListener(PagerSlidingTabStrip _strip) {
        strip = _strip;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes don't snap the strip again.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
    }

}
