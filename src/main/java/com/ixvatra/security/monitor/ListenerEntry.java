/*
 * Pairs a listener with its priority; MonitorManager keeps these sorted by priority for each event
 * type.
 */
package com.ixvatra.security.monitor;

class ListenerEntry
{
  public int priority;
  public MonitorListener listener;

  public ListenerEntry(MonitorListener listener, int priority)
  {
    this.priority = priority;
    this.listener = listener;
  }
}
