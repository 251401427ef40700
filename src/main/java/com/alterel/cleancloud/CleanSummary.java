package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Counters and item collections for one clean run, plus package details.
 */
public class CleanSummary
{
  public int totalCount;
  public int cleanedCount;
  public int failedCount;
  public int skippedCount;
  public int sizeBytes;
  public String label;
  public Collection cleanedItems;
  public Collection failedItems;
  public Collection skippedItems;
  public PackageMeta packageMeta;
  public Collection remainingItems;
}
