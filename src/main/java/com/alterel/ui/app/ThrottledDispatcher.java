/*
 * Coalesces bursts of events into calls to flush, which subclasses override; a ThrottledHandler on
 * the main looper delivers the delayed message 30 that triggers the quiet-time flush.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.os.Handler;

public class ThrottledDispatcher
{
  private int threshold = 200;

  private int pendingCount = 0;
  private Handler delayHandler;

  public ThrottledDispatcher(Context context)
  {
    this.delayHandler = new ThrottledHandler(this, context.getMainLooper());
  }

  // Flushes right away when forced, otherwise after 100 ms of quiet or every threshold events
  public synchronized void onEvent(boolean force) {
    if (force) {
      flush();
    } else {
      this.pendingCount += 1;
      // With threshold 200, when pendingCount reaches 200 flush runs at once and the count
      // restarts at 0; the message reposted just before stays queued, so flush also runs 100 ms
      // later.
      this.delayHandler.removeMessages(30);
      this.delayHandler.sendEmptyMessageDelayed(30, 100L);
      if (this.pendingCount >= this.threshold) {
        flush();
        this.pendingCount = 0;
      }
    }
  }

  protected void flush()
  {
  }
}
