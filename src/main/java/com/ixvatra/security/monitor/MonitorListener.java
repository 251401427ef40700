package com.ixvatra.security.monitor;

public abstract interface MonitorListener
{
  public abstract int onMonitorEvent(int paramInt, Object paramObject1, Object paramObject2);
}
