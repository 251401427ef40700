/*
 * Mutable event with an enabled flag and a count. Once constructed, the flag reads true and the
 * count zero, and setEnabled and setCount change them.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;

public class ToggleEvent extends BaseEvent
{
  private boolean enabled = false;
  private int count = 0;

  public ToggleEvent(boolean enabled)
  {
    this.enabled = true;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public int getCount()
  {
    return this.count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }
}
