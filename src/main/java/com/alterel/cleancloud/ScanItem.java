/*
 * Plain holder tying a scan payload to its ResultInfo and AppInfoItem rule.
 */
package com.alterel.cleancloud;

public class ScanItem {
  public String language;
  public Object payload;
  public int kind;
  public int score;
  public ResultInfo info;
  public AppInfoItem rule;
}
