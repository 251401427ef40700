/*
 * Process-wide singleton that keeps running totals for six kinds of clean actions; each add method
 * adds its argument to one counter.
 */
package com.alterel.model;

public class CleanCounter
{
  private static CleanCounter instance = null;
  private int processCount = 0;
  private int settingCount = 0;
  private int deepCount = 0;
  private int sysCount = 0;
  private int ramCount = 0;
  private int menuCount = 0;

  /**
   * The object is created lazily on the first call, and later calls return the same object.
   */
  public static CleanCounter getInstance()
  {
    if (instance == null)
      instance = new CleanCounter();
    return instance;
  }

  /**
   * No bounds are checked, so a negative count lowers the total.
   */
  public void addProcessCount(int count)
  {
    this.processCount += count;
  }

  public void addSettingCount(int count)
  {
    this.settingCount += count;
  }

  public void addDeepCount(int count)
  {
    this.deepCount += count;
  }

  public void addSysCount(int count)
  {
    this.sysCount += count;
  }

  public void addRamCount(int count)
  {
    this.ramCount += count;
  }

  public void addMenuCount(int count)
  {
    this.menuCount += count;
  }
}
