package com.alterel.model;

/**
 * Process-wide running totals for each cleaning kind. There is no synchronization, and the totals
 * can overflow int if added to far enough.
 */
public class CleanCounter
{
  private static CleanCounter instance = null;
  private int processCount = 0;
  private int settingCount = 0;
  private int deepCount = 0;
  private int sysCount = 0;
  private int ramCount = 0;
  private int menuCount = 0;

  public static CleanCounter getInstance()
  {
    if (instance == null)
      instance = new CleanCounter();
    return instance;
  }

  public void addProcessCount(int paramInt)
  {
    this.processCount += paramInt;
  }

  public void addSettingCount(int paramInt)
  {
    this.settingCount += paramInt;
  }

  public void addDeepCount(int paramInt)
  {
    this.deepCount += paramInt;
  }

  public void addSysCount(int paramInt)
  {
    this.sysCount += paramInt;
  }

  public void addRamCount(int paramInt)
  {
    this.ramCount += paramInt;
  }

  public void addMenuCount(int paramInt)
  {
    this.menuCount += paramInt;
  }
}
