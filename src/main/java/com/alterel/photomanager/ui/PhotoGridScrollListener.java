/*
 * While the grid's load is still running, refreshes the adapter on each scroll state change so the
 * grid redraws from partly loaded data.
 */
package com.alterel.photomanager.ui;

import android.widget.AbsListView;

class PhotoGridScrollListener implements AbsListView.OnScrollListener {

  final PhotoGridActivity activity;

  PhotoGridScrollListener(PhotoGridActivity a) { 
    activity = a; 
  }

  public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {}

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (!activity.loaded && activity.adapter != null) {
      activity.adapter.notifyDataSetChanged();
    }
  }
}
