/*
 * Pairs an abnormal CPU entry with its classifier score, the key used for sorting.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.func.process.AbnormalCpuEntry;

public class AbnormalItem {
  public AbnormalCpuEntry entry;
  public int score;
}
