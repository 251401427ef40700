/*
 * One-shot layout listener that caps the height of the detail dialog's scroll area. After the
 * first layout it unregisters itself and limits the height to a third of the screen height, or to
 * a fifth when that height is 320 or less: 1920 gives 640, and 320 gives 64. The ScrollView must
 * sit in a RelativeLayout, because its layout params are cast to that type.
 */
package com.alterel.autostarts.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alterel.util.ScreenMetrics;

class ScrollHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {
    /** dialog instance. */
    final AutostartDetailDialog dialog;
    final ScrollView scrollView;

    ScrollHeightLimiter(final AutostartDetailDialog dialog, final ScrollView scrollView) {
        super();
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        final int height = ScreenMetrics.getScreenHeight();
        final int maxHeight = (height > 320) ? (height / 3) : (height / 5);
        if (this.scrollView.getHeight() > maxHeight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView
                    .getLayoutParams();
            layoutParams.height = maxHeight;
            this.scrollView.setLayoutParams(layoutParams);
        }
    }
}
