/*
 * Forwards every scroll to the list so that its pinned group header follows the first visible row.
 * Scroll state changes are ignored.
 */
package com.alterel.process.abnormaldetection;

import android.widget.AbsListView;

import com.alterel.ui.widget.PinnedHeaderExpandableListView;

/**
 * Keeps the pinned group header of the detection list in step with the scroll position.
 */
class ScrollStateListener implements AbsListView.OnScrollListener {

    final AbnormalDetectionActivity activity;

    ScrollStateListener(AbnormalDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lists of any other type are passed over without an update.
        if (view instanceof PinnedHeaderExpandableListView) {
            ((PinnedHeaderExpandableListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }
}
