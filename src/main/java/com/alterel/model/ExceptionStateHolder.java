/*
 * Singleton that keeps the current memory exception, as a package and pss, and tells registered
 * ExceptionListener objects when it changes. On creation it registers an ExceptionMonitorListener
 * with MonitorManager. setCurrentRecord triggers that monitor type, and the event leads to
 * notifyListeners. notifyListeners recomputes the current record from MemoryExceptionManager's
 * recent records before calling each listener.
 */
package com.alterel.model;

import com.ixvatra.security.monitor.MonitorManager;

import java.util.HashSet;
import java.util.Set;

public class ExceptionStateHolder
{
  private static ExceptionStateHolder instance = null;
  private byte[] lock = new byte[0];
  private String currentPackage = null;
  private long currentPss = 0L;
  private MonitorManager monitor = MonitorManager.getInstance();
  private Set listeners = new HashSet();

  private ExceptionStateHolder()
  {
    this.monitor.addMonitor(MonitorManager.TYPE_MEMORY_EXCEPTION, new ExceptionMonitorListener(this), 1342177279);
  }

  public static ExceptionStateHolder getInstance()
  {
    if (instance == null)
      instance = new ExceptionStateHolder();
    return instance;
  }

  /**
   * A null record clears the state to null and 0 before the monitor is triggered.
   */
  public void setCurrentRecord(ExceptionRecord record)
  {
    this.currentPackage = null;
    this.currentPss = 0L;
    if (record != null)
    {
      this.currentPackage = record.packageName;
      this.currentPss = record.pss;
    }
    this.monitor.triggerMonitor(MonitorManager.TYPE_MEMORY_EXCEPTION, null, null);
  }

  private void refreshCurrent()
  {
    ExceptionRecord record = MemoryExceptionManager.findMaxRecord(MemoryExceptionManager.getInstance().getRecentRecords());
    this.currentPackage = null;
    this.currentPss = 0L;
    if (record != null)
    {
      this.currentPackage = record.packageName;
      this.currentPss = record.pss;
    }
  }

  /**
   * The listener set is walked under lock, and null entries are skipped.
   */
  final void notifyListeners()
  {
    refreshCurrent();
    synchronized (this.lock)
    {
      for (ExceptionListener listener : (Set<ExceptionListener>)this.listeners)
      {
        if (listener != null)
          listener.onExceptionChanged(this.currentPackage, this.currentPss);
      }
      return;
    }
  }
}
