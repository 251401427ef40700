/*
 * Base event that carries up to five optional boost results (autostart, memory, CPU, game and
 * count scan) and turns them into flags and counts. Every getter checks its result for null first
 * and then answers false, zero or an empty string, so an event with nothing attached reads as all
 * clear. Some answers need two results at once, as the scan, junk and progress checks do.
 */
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
    // Needs the autostart result to be present, enabled and able to boost; isCleanReady differs
    // only in asking needsBoost instead.
    return (this.boostStatus != null) && (this.boostStatus.enabled) && (this.boostStatus.canBoost());
  }

  public boolean isCleanReady()
  {
    return (this.boostStatus != null) && (this.boostStatus.enabled) && (this.boostStatus.needsBoost());
  }

  public boolean isBoostActive()
  {
    return this.boostStatus != null ? this.boostStatus.enabled : false;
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
    // True only when both the CPU and memory results are attached and the CPU result needs a
    // boost; a missing memory result makes this false even when the CPU result asks for one.
    return (this.scanResult != null) && (this.sizeInfo != null) && (this.scanResult.needsBoost());
  }

  public boolean isScanFinished()
  {
    return this.scanResult != null ? this.scanResult.canBoost() : false;
  }

  public boolean isJunkReady()
  {
    return this.junkInfo != null ? this.junkInfo.canBoost() : false;
  }

  public String getJunkName()
  {
    return (this.junkInfo != null) && (this.junkInfo.data != null) ? this.junkInfo.data.getTitle() : "";
  }

  public boolean isJunkFound()
  {
    // Mirrors hasScanResult: both results must be present, but here the memory result's needsBoost
    // decides.
    return (this.sizeInfo != null) && (this.scanResult != null) && (this.sizeInfo.needsBoost());
  }

  public boolean isProgressDone()
  {
    // Compares the two resultType values; memory at 2 and CPU at 1 gives true, and equal values
    // also count as done.
    return (this.sizeInfo != null) && (this.scanResult != null) && (this.sizeInfo.resultType >= this.scanResult.resultType);
  }

  public boolean isJunkCleaned()
  {
    return this.sizeInfo != null ? this.sizeInfo.canBoost() : false;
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
    return this.spaceInfo != null ? this.spaceInfo.needsBoost() : false;
  }

  public boolean isSpaceDone()
  {
    return this.spaceInfo != null ? this.spaceInfo.canBoost() : false;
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
