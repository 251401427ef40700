/*
 * Keeps the detail activity in step with the pager, holding back position updates while a
 * delete-triggered page turn is running.
 */
package com.alterel.photomanager.ui;

import android.support.v4.view.ViewPager;

class PhotoDetailPageChangeListener implements ViewPager.OnPageChangeListener {

  final PhotoDetailActivity activity;

  PhotoDetailPageChangeListener(PhotoDetailActivity a) { 
    activity = a; 
  }

  public void onPageSelected(int position) {
    // While initialized is true, selections come from the delete transition and are not reported
    // as position changes.
    if (activity.initialized) return;
    activity.updatePosition(position);
  }

  public void onPageScrolled(int position, float offset, int offsetPx) {}

  public void onPageScrollStateChanged(int state) {
    // State 0 is SCROLL_STATE_IDLE; resetting pendingPosition to -1 makes this apply only once per
    // transition.
    if (activity.initialized && state == 0 && activity.pendingPosition != -1) {
      activity.initialized = false;
      activity.applyTheme(activity.pendingPosition);
      activity.pendingPosition = -1;
    }
  }
}
