package com.alterel.model;

public class ExceptionRecord
{
  public String packageName;
  public long pss;
  public long timestamp;

  /**
   * timestamp is set at creation, so records loaded from settings get the load time rather than
   * the original time.
   */
  public ExceptionRecord(String paramString, long paramLong)
  {
    this.packageName = paramString;
    this.pss = paramLong;
    this.timestamp = System.currentTimeMillis();
  }
}
