/*
 * Shows the grid activity's progress indicator if, when run, the media list is still null or
 * empty.
 */
package com.alterel.photomanager.ui;

class PhotoGridEmptyCheckRunnable implements Runnable {

  final PhotoGridActivity activity;

  PhotoGridEmptyCheckRunnable(PhotoGridActivity a) { 
    activity = a; 
  }

  public void run() {
    if (activity.mediaList == null || activity.mediaList.size() == 0) {
      activity.showProgress();
    }
  }
}
