package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Counters and item collections for one clean run, plus package details.
 */
public class CleanSummary
{
  public int result;
  public int ruleId;
  public int cleanType;
  public int pathType;
  public Collection fileIds;
  public Collection fileNames;
  public Collection pathPatterns;
  public Info info;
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

  /**
   * What the cloud says of a leftover: its name, description and whether the user must confirm
   * its cleaning.
   */
  public static class Info
  {
    public String name;
    public String description;
    public boolean needConfirm;
  }
}
