/*
 * One package's recorded pss value. The timestamp is the moment the object is built, so records
 * parsed back from storage carry their load time.
 */
package com.alterel.model;

public class ExceptionRecord
{
  public String packageName;
  public long pss;
  public long timestamp;

  public ExceptionRecord(String packageName, long pss)
  {
    this.packageName = packageName;
    this.pss = pss;
    this.timestamp = System.currentTimeMillis();
  }
}
