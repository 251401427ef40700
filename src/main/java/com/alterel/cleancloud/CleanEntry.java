/*
 * One clean result for a package: label, size, count, system flag, extra data and a detail. clone
 * copies the detail through CleanDetail.clone, while extra stays shared.
 */
package com.alterel.cleancloud;

public class CleanEntry implements Cloneable
{
  public String packageName;
  public String label;
  public int size;
  public int count;
  public CleanDetail detail;
  public boolean isSystem;
  public Object extra;
  
  @Override
  public Object clone()  
  {  
      Object o = null;  
      try {  
          o = super.clone();  
          if (this.detail != null)  
              ((CleanEntry) o).detail = (CleanDetail) this.detail.clone();  
      } catch (CloneNotSupportedException e) {  
          e.printStackTrace();  
      }  
      return o;  
  }  
}
