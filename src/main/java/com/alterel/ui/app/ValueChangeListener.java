/*
 * Scroll listener for UninstallFreezeListActivity that passes the first visible index to its
 * secondHeadLayout on every scroll callback.
 */
package com.alterel.ui.app;

import android.widget.AbsListView;

/**
 * Collapses or expands the freeze list's header as it scrolls; once the header row has left the
 * top (first visible item past 0) the header stays collapsed.
 */
class ValueChangeListener implements AbsListView.OnScrollListener {
    final UninstallFreezeListActivity activity;

    ValueChangeListener(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events that arrive while secondHeadLayout is null are dropped, not queued.
        if (activity.secondHeadLayout != null) {
            activity.secondHeadLayout.onScroll(firstVisibleItem);
        }
    }
}
