/*
 * Feeds scroll events from the result list back into ResultView. The first touch-driven scroll
 * sets pageShown once, every state change is passed on to the list view, and each position update
 * goes to updateScrollbar.
 */
package com.alterel.ui.resultpage.lite;

import android.widget.AbsListView;

class ResultScrollListener implements AbsListView.OnScrollListener {
	final ResultView resultView;

	ResultScrollListener(ResultView resultView) {
		this.resultView = resultView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&& (!resultView.pageShown)) {
			resultView.pageShown = true;
		}
		resultView.listView.setScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		resultView.updateScrollbar(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}
}
