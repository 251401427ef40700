/*
 * Scroll listener that acts only in onScroll. It hands the first visible row index to the list
 * view's updatePinnedHeader and ignores changes of scroll state.
 */
package com.alterel.functionactivity;

import android.widget.AbsListView;

/**
 * Keeps the APK list's pinned group header in step with the first visible row.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final AppAPKActivity activity;

	ScrollListener(AppAPKActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.updatePinnedHeader(firstVisibleItem);
	}
}
