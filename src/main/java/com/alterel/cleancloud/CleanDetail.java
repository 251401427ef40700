/*
 * Cleaning detail: app text info, a kind and statistics. clone also clones stats and info, so the
 * copy shares neither object with the original. It returns null if CloneNotSupportedException is
 * caught.
 */
package com.alterel.cleancloud;

public class CleanDetail implements Cloneable
{
  public AppTextInfo info;
  public int kind;
  public CleanStats stats;

  @Override
  public Object clone() {
      Object o = null;
      try {
          o = super.clone();
          if(this.stats != null) {
              ((CleanDetail)o).stats = ((CleanStats)this.stats.clone());
          }
          if(this.info != null) {
              ((CleanDetail)o).info = ((AppTextInfo)this.info.clone());
          }
      } catch(CloneNotSupportedException e) {
          e.printStackTrace();
      }

      return o;
  }
}
