/*
 * Bridges monitor events to ExceptionStateHolder: any event, whatever its id and arguments, makes
 * the holder refresh and notify its listeners, and 0 is returned.
 */
package com.alterel.model;

import com.ixvatra.security.monitor.MonitorListener;

class ExceptionMonitorListener
  implements MonitorListener
{
  final ExceptionStateHolder owner;

  ExceptionMonitorListener(ExceptionStateHolder owner)
  {
    this.owner = owner;
  }

  @Override
  public int onMonitorEvent(int id, Object arg1, Object arg2)
  {
    this.owner.notifyListeners();
    return 0;
  }
}
