/*
 * Limits redraws to one per 30 ms unless forced; subclasses put the redraw in onRefresh.
 */
package com.alterel.ui.widget;

import android.content.Context;

public class ThrottledRefresher
{
  private long lastTime = 0L;

  public ThrottledRefresher(Context context)
  {
  }

  public synchronized void refreshThrottled(boolean force) {
    if (force) {
      onRefresh();
      return;
    }

    // After a refresh at time t, calls before t+30 ms are dropped. Forced calls leave the timer
    // unchanged.
    if (System.currentTimeMillis() - this.lastTime < 30L) {
      return;
    }
    this.lastTime = System.currentTimeMillis();
    onRefresh();
  }

  protected void onRefresh() {
  }
}
