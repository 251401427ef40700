/*
 * Scan event that adds to the inherited BoostStatus results two bit sets of problem and normal
 * flags, a completion flag, and counts derived from the CPU, autostart and memory results. Flags
 * only accumulate: each add ORs bits in and nothing here clears them. The derived getters check
 * for null first and report zero or false when a result was never attached.
 */
package com.ixvatra.security.main.boost.event;

public class BoostScanEvent extends BoostStatus
{
  private int problemFlags = 0;
  private boolean complete = false;
  private int normalFlags = 0;

  public BoostScanEvent(boolean complete) {
    setComplete(complete);
  }

  public int getResultCount() {
    // Counts how many of the four result groups reached a state, so the value runs from 0 to 4;
    // junk found plus space ready and nothing else gives 2.
    int count = 0;
    if ((isJunkFound()) || (isJunkCleaned()))
      count++;
    if ((hasScanResult()) || (isScanFinished()))
      count++;
    if (isJunkReady())
      count++;
    if ((isSpaceReady()) || (isSpaceDone()))
      count++;
    return count;
  }

  public int getProblemFlags()
  {
    return this.problemFlags;
  }

  public int getNormalFlags()
  {
    return this.normalFlags;
  }

  public void addProblemFlags(int flag)
  {
    // Adding 0x1 and then 0x4 leaves 0x5; adding a bit already set changes nothing.
    this.problemFlags |= flag;
  }

  public void addNormalFlags(int flag)
  {
    this.normalFlags |= flag;
  }

  public boolean hasProblems()
  {
    return this.problemFlags != 0;
  }

  public boolean isComplete()
  {
    return this.complete;
  }

  public void setComplete(boolean isComplete)
  {
    this.complete = isComplete;
  }

  /** CPU over its level with apps found using it (the listed problem). */
  public boolean hasCpuProblem()
  {
    return isCpuTempAbnormal() && getCpuProblemCount() > 0;
  }

  /** CPU over its level (too hot) whether or not apps were found. */
  public boolean isCpuTempAbnormal()
  {
    return (this.scanResult != null) && (this.scanResult.needsBoost());
  }

  public int getCpuProblemCount()
  {
    return (this.scanResult != null) && (this.scanResult.items != null) ? this.scanResult.items.size() : 0;
  }

  /** Apps that start too often: the running ones when any run, else the remaining ones. */
  public int getAppProblemCount()
  {
    if (this.boostStatus == null)
      return 0;
    // When hasRunning reports true the running count wins, so 3 running and 5 remaining gives 3;
    // otherwise the remaining count is returned.
    return this.boostStatus.hasRunning() ? this.boostStatus.runningCount : this.boostStatus.remainingCount;
  }

  public boolean hasAutoStartApps()
  {
    return (this.boostStatus != null) && ((this.boostStatus.hasRunning()) || (this.boostStatus.hasRemaining()));
  }

  /** Processes found by the memory scan that can be ended. */
  public int getMemoryAppCount()
  {
    return (this.sizeInfo != null) && (this.sizeInfo.items != null) ? this.sizeInfo.items.size() : 0;
  }

  public boolean isMemoryCleanable()
  {
    return getMemoryAppCount() > 0;
  }

  @Override
  public String toString()
  {
    return "[MEBoostScanEvent] : problem: " + getProblemFlags() + " and normal is: " + getNormalFlags();
  }
}
