/*
 * Data holder: an id, name, description, enabled flag and a related CleanRecord.
 */
package com.alterel.cleancloud;

public class CleanInfo
{
  public int id;
  public String name;
  public String description;
  public boolean isEnabled;
  public CleanRecord record;

}
