/*
 * Passes list scroll-state changes on to the activity's adapter when one exists; scroll position
 * updates are ignored.
 */
package com.alterel.ui.app;

import android.widget.AbsListView;

class AppListScrollListener implements AbsListView.OnScrollListener {

    final NewAppUninstallActivity activity;


    AppListScrollListener(NewAppUninstallActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Skipped while the activity has no adapter.
        if (this.activity.adapter != null) {
            this.activity.adapter.onScrollStateChanged(absListView, state);
        }
        // No state has any extra handling here; the idle case does nothing.
        switch (state) {
            case SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
