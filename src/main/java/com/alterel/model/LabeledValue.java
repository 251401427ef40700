package com.alterel.model;

/**
 * Plain holder for a time with its title and label.
 */
public class LabeledValue
{
  public long time;
  public String title;
  public String label;

  public LabeledValue(long paramLong, String paramString1, String paramString2)
  {
    this.time = paramLong;
    this.title = paramString1;
    this.label = paramString2;
  }
}
