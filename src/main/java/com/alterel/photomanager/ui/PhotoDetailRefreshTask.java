package com.alterel.photomanager.ui;

import java.util.ArrayList;

/**
 * Appends items that the similar-photo model reports beyond the adapter's current count, then
 * updates the position title and calls postDelayedInit.
 */
class PhotoDetailRefreshTask implements Runnable {

  final PhotoDetailActivity activity;

  PhotoDetailRefreshTask(PhotoDetailActivity a) { 
    activity = a; 
  }

  public void run() {
    if (activity.isFinishing() || activity.junkSimilarModel == null) return;
    
    int adapterCount = activity.adapter.getCount();
    ArrayList newItems = activity.junkSimilarModel.getVisibleItemsAfter(adapterCount);
    
    // While a scan is running and nothing is new, it returns without updating the title or calling
    // postDelayedInit; once scanning stops, an empty result still updates both.
    if (activity.junkSimilarModel.isScanning() && newItems.isEmpty()) return;
    if (activity.isFinishing()) return;
    
    activity.adapter.addItems(newItems);
    // For example, position 2 with 10 items gives "3/10".
    activity.titleName.setText(activity.currentPosition + 1 + "/" + activity.adapter.getCount());
    activity.postDelayedInit();
  }
}
