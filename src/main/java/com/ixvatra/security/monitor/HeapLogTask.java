/*
 * Measures the JVM heap in megabytes and reports it through KInfocReporter under cm_pro_heap. The
 * total and free sizes come from Runtime, and the in-use size is total minus free; with 64.0 total
 * and 16.0 free the text is "heap=64.0&alloc= 48.0&free=16.0".
 */
package com.ixvatra.security.monitor;

import com.alterel.kinfoc.KInfocReporter;

class HeapLogTask
  implements Runnable
{
  final MemoryMonitor memoryMonitor;

  HeapLogTask(MemoryMonitor memoryMonitor)
  {
    this.memoryMonitor = memoryMonitor;
  }

  @Override
  public void run()
  {
    double MB = 1048576.0D;
    double heapSize = Runtime.getRuntime().totalMemory() / MB;
    double freeSize = Runtime.getRuntime().freeMemory() / MB;
    double useSize = heapSize - freeSize;

    String heapString = "heap=" + this.memoryMonitor.formatMegabytes(heapSize);
    String allocString = "&alloc= " + this.memoryMonitor.formatMegabytes(useSize);
    String freeString = "&free=" + this.memoryMonitor.formatMegabytes(freeSize);

    KInfocReporter.getInstance().report("cm_pro_heap", heapString + allocString + freeString);
  }
}
