/*
 * Result of a path query; type starts at -1 and flags at 0, and searchSpec holds search details.
 */
package com.alterel.cleancloud;

public class QueryResult
{
  public int type = -1;
  public String path;
  public String language;
  public int flags = 0;
  public Object tag;
  public boolean isFound;
  public boolean isCloud;
  public SearchSpec searchSpec;
}
