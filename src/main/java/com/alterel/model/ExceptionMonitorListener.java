package com.alterel.model;

import com.ixvatra.security.monitor.MonitorListener;

/**
 * Bridges the monitor event to ExceptionStateHolder.notifyListeners and always returns 0.
 */
class ExceptionMonitorListener
  implements MonitorListener
{
  final ExceptionStateHolder owner;

  ExceptionMonitorListener(ExceptionStateHolder paramExceptionStateHolder)
  {
    this.owner = paramExceptionStateHolder;
  }

  @Override
  public int onMonitorEvent(int paramInt, Object paramObject1, Object paramObject2)
  {
    this.owner.notifyListeners();
    return 0;
  }
}
