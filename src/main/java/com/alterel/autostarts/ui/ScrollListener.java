/*
 * Moves the manager list's pinned header to the first visible row on every scroll callback;
 * changes of scroll state are ignored.
 */
package com.alterel.autostarts.ui;

import android.widget.AbsListView;

/**
 * Keeps the manager list's pinned group header in step with the first visible row.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final AutostartManagerActivity activity;

	ScrollListener(AutostartManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.listView != null) {
			// Called with the index of the first visible row each time the list scrolls.
			activity.listView.updatePinnedHeader(firstVisibleItem);
		}
	}
}
