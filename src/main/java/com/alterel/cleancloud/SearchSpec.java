/*
 * Search spec: items to search, a depth starting at 0 and maxResults starting at -1.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public class SearchSpec
{
  public Collection items;
  public int depth = 0;
  public int maxResults = -1;
}
