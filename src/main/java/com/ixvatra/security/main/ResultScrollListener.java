/*
 * Scroll listener for the result fragment's list that forwards every scroll position to the
 * fragment's scroll-bar update and sets the fragment's report flag the first time a scroll state
 * of 1 is seen.
 */
package com.ixvatra.security.main;

import android.widget.AbsListView;

class  ResultScrollListener implements android.widget.AbsListView.OnScrollListener {

    final MainResultFragment resultFragment;


    ResultScrollListener(final MainResultFragment fragment) {
        resultFragment = fragment;
    }

    /**
     * State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; this listener only sets the flag to true
     * and never clears it.
     */
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        if(scrollState == 1 && !resultFragment.reportFlag)
        {
            resultFragment.reportFlag = true;
        }
    }

    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        resultFragment.updateScrollBar(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
