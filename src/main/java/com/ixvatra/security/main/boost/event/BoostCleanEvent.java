/*
 * Describes one boost clean run. The constructor fixes the scan type and the finished flag, and
 * setSize adds the freed size afterwards; toString prints all three for logging.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.alterel.ui.boost.BoostScanEngine.SCAN_TYPE;

public class BoostCleanEvent extends BaseEvent
{
  private long size = 0L;
  private long duration = 0L;
  private boolean finished = false;
  private SCAN_TYPE type = SCAN_TYPE.UNKNOWN;

  public BoostCleanEvent(SCAN_TYPE t, boolean finish)
  {
    this.type = t;
    this.finished = finish;
  }

  public SCAN_TYPE getScanType()
  {
    return this.type;
  }

  public void setType(SCAN_TYPE type)
  {
    this.type = type;
  }

  public long getSize()
  {
    return this.size;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public void setDuration(long duration)
  {
    this.duration = duration;
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }

  @Override
  public String toString()
  {
    // The size is boxed to fill %d and the flag to fill %s; a null type, if one was passed in,
    // prints as null.
    return String.format("[MEBoostCleanEvent]: type is: %s the size is: %d is finish %s", new Object[] { this.type, Long.valueOf(getSize()), Boolean.valueOf(this.finished) });
  }
}
