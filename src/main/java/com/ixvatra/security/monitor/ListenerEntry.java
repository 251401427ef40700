package com.ixvatra.security.monitor;

class ListenerEntry
{
  public int priority;
  public MonitorListener listener;

  public ListenerEntry(MonitorListener l, int p)
  {
    this.priority = p;
    this.listener = l;
  }
}
