/*
 * Holds three values read from one rule file entry; only the second and third have getters, and
 * thresholdA receives the entry's key.
 */
package com.alterel.model;

public class PssRule
{
  private int thresholdA = 0;
  private short thresholdB = 0;
  private short thresholdC = 0;

  public PssRule(int thresholdA, short thresholdB, short thresholdC)
  {
    this.thresholdA = thresholdA;
    this.thresholdB = thresholdB;
    this.thresholdC = thresholdC;
  }

  public short getThresholdB()
  {
    return this.thresholdB;
  }

  public short getThresholdC()
  {
    return this.thresholdC;
  }
}
