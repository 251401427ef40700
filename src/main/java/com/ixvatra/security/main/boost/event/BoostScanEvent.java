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

  @Override
  public String toString()
  {
    return "[MEBoostScanEvent] : problem: " + getProblemFlags() + " and normal is: " + getNormalFlags();
  }
}
