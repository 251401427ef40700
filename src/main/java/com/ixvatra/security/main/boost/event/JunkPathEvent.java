/*
 * Event carrying one path string and a removable flag. The constructor's productName argument
 * becomes the path that getPath returns and toString prints.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;

public class JunkPathEvent extends BaseEvent
{
  private String path = "";
  private boolean removable = true;

  public JunkPathEvent(String productName, boolean removeAble)
  {
    this.path = productName;
    this.removable = removeAble;
  }

  public String getPath()
  {
    return this.path;
  }

  @Override
  public String toString()
  {
    return "[MEJunkPath] : " + this.path;
  }
}
