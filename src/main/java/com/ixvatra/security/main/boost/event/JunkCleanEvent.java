/*
 * Immutable event reporting a junk clean: a finished flag, the size handled and a residual size,
 * all set by the constructor. toString shows the flag as a "finished," prefix and formats the size
 * through CommonUtils.formatSize.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.alterel.common.CommonUtils;

public class JunkCleanEvent extends BaseEvent
{
  private boolean finished = false;
  private long size = 0L;
  private long rSize = 0L;

  public JunkCleanEvent(boolean isFinish, long value, long residualSize)
  {
    this.finished = isFinish;
    this.size = value;
    this.rSize = residualSize;
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public long getSize()
  {
    return this.size;
  }

  public long getResidualSize()
  {
    return this.rSize;
  }

  @Override
  public String toString()
  {
    return String.format("[MEJunkCleanEvent]: %s size: %s", new Object[] { isFinished() ? "finished," : "", CommonUtils.formatSize(getSize()) });
  }
}
