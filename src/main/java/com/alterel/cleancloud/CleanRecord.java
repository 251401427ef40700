/*
 * Record fields: type, language, key, validity, count, a tag and a CleanSummary detail.
 */
package com.alterel.cleancloud;

public class CleanRecord
{
  public int type;
  public String language;
  public String key;
  public boolean isValid;
  public CleanSummary detail;
  public int count;
  public Object tag;
}
