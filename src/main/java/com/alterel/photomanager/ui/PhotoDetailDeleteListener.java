/*
 * Handles confirmation in the detail screen's delete dialog by deciding which page to show next.
 * With one page or fewer it resets to position 0 at once; otherwise it flags a transition and
 * turns the page, which the page change listener completes when scrolling stops.
 */
package com.alterel.photomanager.ui;

import android.content.DialogInterface;

class PhotoDetailDeleteListener implements DialogInterface.OnClickListener {

  final PhotoDetailActivity activity;

  PhotoDetailDeleteListener(PhotoDetailActivity a) { 
    activity = a; 
  }

  public void onClick(DialogInterface d, int w) {
    int count = activity.photoPager.getAdapter().getCount();
    if (count <= 1) {
      activity.pendingPosition = 0;
      activity.applyTheme(0);
    } else {
      activity.initialized = true;
      activity.pendingPosition = activity.currentPosition;
      // On the last page the pager turns with 1 and records shiftPositionOnRemove; any other page
      // turns with 2.
      if (activity.currentPosition == activity.photoPager.getAdapter().getCount() - 1) {
        activity.shiftPositionOnRemove = true;
        activity.photoPager.turnPage(1);
      } else {
        activity.photoPager.turnPage(2);
      }
    }
  }
}
