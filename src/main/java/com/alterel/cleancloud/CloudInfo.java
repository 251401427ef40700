/*
 * Pairs a signature string with a version number.
 */
package com.alterel.cleancloud;

public class CloudInfo
{
  public String signature;
  public int version;
}
