/*
 * Records where the whitelist action came from and whether the app was whitelisted, then sends
 * them once as a "cm_white" event.
 */
package com.alterel.model;

import com.alterel.kinfoc.KInfocReporter;

public class WhitelistStat
{
  private int source = 0;
  private int whitelisted = 0;
  private boolean reported = false;

  /**
   * "Process" sets 1 and "Setting" sets 2. Any other value, null included, leaves the previous
   * source unchanged.
   */
  public void setSource(String source)
  {
    if ("Process".equals(source))
      this.source = 1;
    while (!"Setting".equals(source))
      return;
    this.source = 2;
  }

  public void setWhitelisted(boolean whitelisted)
  {
    if (whitelisted)
    {
      this.whitelisted = 1;
      return;
    }
    this.whitelisted = 0;
  }

  /**
   * Only the first call sends; later calls return at once.
   */
  public void report()
  {
    if (this.reported)
      return;
    KInfocReporter.getInstance().report("cm_white", "whitelist=" + this.whitelisted + "&from=" + this.source);
    this.reported = true;
  }
}
