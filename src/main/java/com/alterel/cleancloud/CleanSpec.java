/*
 * Cleaning spec: mode, include and exclude collections, and a limit that starts at -1.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public class CleanSpec
{
  public int mode = 0;
  public Collection includeList;
  public Collection excludeList;
  public int limit = -1;
}
