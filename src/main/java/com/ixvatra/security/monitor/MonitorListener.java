package com.ixvatra.security.monitor;

/**
 * Callback for monitor events; returning 2 stops MonitorManager's dispatch.
 */
public abstract interface MonitorListener
{
  public abstract int onMonitorEvent(int eventType, Object param1, Object param2);
}
