/*
 * Touch listener that section headers receive in replaceHeaderView; it returns true for every
 * event, consuming all touches on the header.
 */
package com.alterel.ui.process;

import android.view.MotionEvent;
import android.view.View;

class HeaderTouchConsumer implements View.OnTouchListener {
    final StickyHeaderScrollListener scrollListener;

    HeaderTouchConsumer(StickyHeaderScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
