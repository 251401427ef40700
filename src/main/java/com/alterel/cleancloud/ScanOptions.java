/*
 * Scan settings: byte-sized type, priority, level, mode and category, a deep-scan flag, and int
 * limits.
 */
package com.alterel.cleancloud;

public class ScanOptions
{
  public byte scanType;
  public byte priority;
  public byte level;
  public byte mode;
  public byte category;
  public boolean deepScan;
  public int maxCount;
  public int timeout;
  public int retryCount;
}
