/*
 * Collects cleaned-size reports from the fragment's space scanner and keeps a running total for
 * the UI. Each status adds its size to accumulatedSize. The status with id Integer.MIN_VALUE
 * replaces the total and detaches this listener. Pushes run on the fragment's handler: a
 * JunkSizeUpdateRunnable copies the total into the adapter, then message 50 is sent.
 */
package com.alterel.functionfragment;

import com.alterel.ui.space.scan.CleanCallback;
import com.alterel.ui.space.scan.CleanDataWrapper;
import com.alterel.ui.space.scan.CleanStatus;

class JunkSizeCallback implements CleanCallback {
  final JunkStandardFragment fragment;

  long accumulatedSize;
  long lastUpdateTime;

  JunkSizeCallback(JunkStandardFragment f) {
      fragment = f;
      lastUpdateTime = 0;
      accumulatedSize = 0;
  }

  @Override
  public void onWrapperUpdate(final int groupId, final CleanDataWrapper wrapper) {
  }

  @Override
  public void onStatusUpdate(final int uniqueId, final CleanStatus status) {
      // lastUpdateTime starts at 0, so the first ordinary status passes the 300 ms test as long as
      // it comes no later than popupDeadline.
      long current = System.currentTimeMillis();
      // Integer.MIN_VALUE marks the final report, whose size is taken as the whole total instead
      // of being added to it.
      if (uniqueId == Integer.MIN_VALUE) {
          if (fragment.spaceScanner != null) {
              fragment.spaceScanner.ignoreListener(JunkSizeCallback.this);
          }
          if (status != null) {
              accumulatedSize = status.size;
          }
      } else if (status != null) {
          accumulatedSize += status.size;
      }
      // throttle UI updates to one per 300 ms, except for the final status
      if (uniqueId == Integer.MIN_VALUE
              || (current - lastUpdateTime > 300 && current <= fragment.popupDeadline)) {
          fragment.uiHandler.post( new JunkSizeUpdateRunnable(JunkSizeCallback.this) );
          fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(50, 0, 0, null));
          lastUpdateTime = current;
      }
  }
}
