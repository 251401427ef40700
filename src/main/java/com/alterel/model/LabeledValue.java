/*
 * Plain holder of a time value with a title and a label; it has no behavior.
 */
package com.alterel.model;

public class LabeledValue
{
  public long time;
  public String title;
  public String label;

  public LabeledValue(long time, String title, String label)
  {
    this.time = time;
    this.title = title;
    this.label = label;
  }
}
