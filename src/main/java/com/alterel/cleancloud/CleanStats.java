/*
 * Statistics of one cloud operation: duration, retries, cache and success flags, count, error code
 * and message. clone is shallow, which copies everything because the fields are primitives and a
 * String.
 */
package com.alterel.cleancloud;

public class CleanStats implements Cloneable
{
  public int durationMs;
  public int retries;
  public boolean isCached;
  public boolean isSuccess;
  public int count;
  public int errorCode;
  public String message;
  
  @Override
  public Object clone()  
  {  
      Object o = null;  
      try {  
          o = super.clone();  
      } catch (CloneNotSupportedException e) {  
          e.printStackTrace();  
      }  
      return o;  
  }  
}
