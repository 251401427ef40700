/*
 * Scroll listener that shows or hides the activity's head text and drives the header animation
 * from how far the header has scrolled up.
 */
package com.alterel.ui.app;

import android.widget.AbsListView;

import com.alterel.ui.app.cache.UiUtils;

class UninstallMultiScrollListener implements AbsListView.OnScrollListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiScrollListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // scrolledHeight is how far the header sits above the list top; the threshold is header
        // height minus head text height. With a header of 200, text of 50 and top -75, that is 75
        // of 150: the animation gets 0.5 and the text goes INVISIBLE (4). A top of -160 exceeds
        // 150 and makes the text VISIBLE (0).
        if (this.activity.headerLayout != null && this.activity.headText != null) {
            int headTextHeight = this.activity.headText.getHeight();
            int scrolledHeight = -this.activity.headerLayout.getTop();
            int headerHeight = this.activity.headerLayout.getHeight();
            if (scrolledHeight > headerHeight - headTextHeight) {
                UiUtils.setVisibilityIfChanged(this.activity.headText, 0);
            } else {
                // Skipped when the two heights match, which avoids dividing by zero.
                if (headerHeight - headTextHeight != 0) {
                    this.activity.startHeaderAnimation(((float) scrolledHeight) / ((float) (headerHeight - headTextHeight)));
                }
                UiUtils.setVisibilityIfChanged(this.activity.headText, 4);
            }
            // Once the first visible item is past index 1, the text is shown whatever the header
            // measurements give.
            if (firstVisibleItem > 1) {
                UiUtils.setVisibilityIfChanged(this.activity.headText, 0);
            }
        }
    }
}
