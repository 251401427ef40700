/*
 * Runs a garbage collection only when the application has no activity open, then restarts the heap
 * log task so that it runs 30 seconds later. Otherwise it does nothing.
 */
package com.ixvatra.security.monitor;

class GcTask
  implements Runnable
{
  final MemoryMonitor memoryMonitor;

  GcTask(MemoryMonitor memoryMonitor)
  {
    this.memoryMonitor = memoryMonitor;
  }

  @Override
  public void run()
  {
    if (this.memoryMonitor.app.getActivityCount() == 0) {
      System.gc();
      this.memoryMonitor.app.getMainHandler().removeCallbacks(this.memoryMonitor.heapTask);
      this.memoryMonitor.app.getMainHandler().postDelayed(this.memoryMonitor.heapTask, 30000L);
    }
  }
}
