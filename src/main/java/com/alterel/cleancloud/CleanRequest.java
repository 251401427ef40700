/*
 * Request data; type starts at -1 and flags at 0 until set, and isDirty starts false.
 */
package com.alterel.cleancloud;

public class CleanRequest
{
  public int type = -1;
  public int flags = 0;
  public String pathString;
  public boolean isDirty = false;
  public CloudInfo cloudInfo;
  public CleanSpec cleanSpec;
  public Object tag = null;
}
