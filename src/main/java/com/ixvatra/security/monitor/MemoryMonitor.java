/*
 * Collects garbage once the app's activities are gone. Each memory-check event restarts a 60
 * second wait for GcTask, which then calls System.gc if no activity is open and schedules
 * HeapLogTask. start must run before any event arrives, because the handler uses app and only
 * start sets it.
 */
package com.ixvatra.security.monitor;

import com.ixvatra.security.MoSecurityApplication;

import java.text.DecimalFormat;

public class MemoryMonitor
  implements MonitorListener
{
  MoSecurityApplication app = null;
  private GcTask gcTask = new GcTask(this);

  HeapLogTask heapTask = new HeapLogTask(this);

  @Override
  public int onMonitorEvent(int eventType, Object param1, Object param2)
  {
    if (eventType == MonitorManager.EVENT_MEMORY_CHECK)
    {
      // Removing first means a burst of events leaves a single pending task, timed from the last
      // event.
      this.app.getMainHandler().removeCallbacks(this.gcTask);
      this.app.getMainHandler().postDelayed(this.gcTask, 60000L);
    }

    return 0;
  }

  final String formatMegabytes(double bytes)
  {
    // One decimal and at least one integer digit: 0.04 gives "0.0" and 12.36 gives "12.4".
    return new DecimalFormat("#0.0").format(bytes);
  }

  public void start()
  {
    this.app = MoSecurityApplication.getInstance();
    MonitorManager.getInstance().addListener(MonitorManager.EVENT_MEMORY_CHECK, this, 1342177279);
  }
}
