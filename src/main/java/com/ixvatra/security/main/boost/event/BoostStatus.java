package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;
import com.alterel.ui.boost.AutostartResult;
import com.alterel.ui.boost.CountScanResult;
import com.alterel.ui.boost.CpuResult;
import com.alterel.ui.boost.GameResult;
import com.alterel.ui.boost.MemoryResult;

public class BoostStatus extends BaseEvent
{
  protected AutostartResult boostStatus = null;
  protected MemoryResult sizeInfo = null;
  protected CpuResult scanResult = null;
  protected GameResult junkInfo = null;
  protected CountScanResult spaceInfo = null;

  public BoostStatus() {}

  public boolean isBoostReady()
  {
    return (this.boostStatus != null) && (this.boostStatus.isActive()) && (this.boostStatus.canBoost());
  }

  public boolean isCleanReady()
  {
    return (this.boostStatus != null) && (this.boostStatus.isActive()) && (this.boostStatus.canClean());
  }

  public boolean isBoostActive()
  {
    return this.boostStatus != null ? this.boostStatus.isActive() : false;
  }

  public int getBoostCount()
  {
    return this.boostStatus != null ? this.boostStatus.remainingCount : 0;
  }

  public int getCleanCount()
  {
    return this.boostStatus != null ? this.boostStatus.runningCount : 0;
  }

  public int getScanCount()
  {
    return this.scanResult != null ? this.scanResult.temperature : 0;
  }

  public boolean hasScanResult()
  {
    return (this.scanResult != null) && (this.sizeInfo != null) && (this.scanResult.hasProblem());
  }

  public boolean isScanFinished()
  {
    return this.scanResult != null ? this.scanResult.hasWarning() : false;
  }

  public boolean isJunkReady()
  {
    return this.junkInfo != null ? this.junkInfo.hasWarning() : false;
  }

  public String getJunkName()
  {
    return (this.junkInfo != null) && (this.junkInfo.data != null) ? this.junkInfo.data.getName() : "";
  }

  public boolean isJunkFound()
  {
    return (this.sizeInfo != null) && (this.scanResult != null) && (this.sizeInfo.hasProblem());
  }

  public boolean isProgressDone()
  {
    return (this.sizeInfo != null) && (this.scanResult != null) && (this.sizeInfo.level >= this.scanResult.level);
  }

  public boolean isJunkCleaned()
  {
    return this.sizeInfo != null ? this.sizeInfo.hasWarning() : false;
  }

  public long getSizeTotal()
  {
    return this.sizeInfo != null ? this.sizeInfo.time : 0L;
  }

  public int getSizeCount()
  {
    return this.sizeInfo != null ? this.sizeInfo.count : 0;
  }

  public boolean isSpaceReady()
  {
    return this.spaceInfo != null ? this.spaceInfo.hasProblem() : false;
  }

  public boolean isSpaceDone()
  {
    return this.spaceInfo != null ? this.spaceInfo.hasWarning() : false;
  }

  public void setBoostStatus(AutostartResult boostStatus)
  {
    this.boostStatus = boostStatus;
  }

  public void setSizeInfo(MemoryResult sizeInfo)
  {
    this.sizeInfo = sizeInfo;
  }

  public void setScanResult(CpuResult scanResult)
  {
    this.scanResult = scanResult;
  }

  public void setJunkInfo(GameResult cleanInfo)
  {
    this.junkInfo = cleanInfo;
  }
}
