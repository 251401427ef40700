/*
 * Event carrying an overall percent and a cleaning flag, both set by the constructor.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.ixvatra.security.main.engine.MainTabManager;

public class ProgressEvent extends BaseEvent
{
  private boolean cleaning = true;
  private int percent = 0;

  public ProgressEvent(int value, boolean cleaning)
  {
    this.cleaning = cleaning;
    this.percent = value;
  }

  public boolean isCleaning()
  {
    return this.cleaning;
  }

  public int getPercent()
  {
    return this.percent;
  }

  @Override
  public String toString()
  {
    // The junk, space and boost progress values are read from MainTabManager each time toString
    // runs, not stored here; %3d pads the percent, so 7 prints as "[  7%]".
    return String.format("[%3d%%]:  junk--" + MainTabManager.getInstance().getJunkEngine().getProgress() + ",  space--" + MainTabManager.getInstance().getSpaceEngine().getProgress() + ",  boost--" + MainTabManager.getInstance().getBoostEngine().getProgress(), new Object[] { Integer.valueOf(getPercent()) });
  }
}
