package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.ixvatra.security.main.engine.MainTabManager;

public class ProgressEvent extends BaseEvent
{
  private boolean finished = true;
  private int percent = 0;

  public ProgressEvent(int value, boolean complete)
  {
    this.finished = complete;
    this.percent = value;
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public int getPercent()
  {
    return this.percent;
  }

  @Override
  public String toString()
  {
    return String.format("[%3d%%]:  junk--" + MainTabManager.getInstance().getJunkEngine().getStatus() + ",  space--" + MainTabManager.getInstance().getSpaceEngine().getStatus() + ",  boost--" + MainTabManager.getInstance().getBoostEngine().getStatus(), new Object[] { Integer.valueOf(getPercent()) });
  }
}
