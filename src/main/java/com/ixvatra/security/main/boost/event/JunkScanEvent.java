/*
 * Immutable junk scan event holding a finished flag and a size, both set once by the constructor.
 * toString prefixes "finished," only when the flag is set and formats the size with
 * CommonUtils.formatSize.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.alterel.common.CommonUtils;

public class JunkScanEvent extends BaseEvent
{
  private boolean finished = false;
  private long size = 0L;

  public JunkScanEvent(boolean isFinish, long value)
  {
    this.finished = isFinish;
    this.size = value;
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public long getSize()
  {
    return this.size;
  }

  @Override
  public String toString()
  {
    return String.format("[MEJunkScanEvent]: %s size: %s", new Object[] { isFinished() ? "finished," : "", CommonUtils.formatSize(getSize()) });
  }
}
