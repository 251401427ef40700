/*
 * Package facts: label, package name, version name and whether it is a system app.
 */
package com.alterel.cleancloud;

public class PackageMeta
{
  public String label;
  public String packageName;
  public String versionName;
  public boolean isSystem;
}
