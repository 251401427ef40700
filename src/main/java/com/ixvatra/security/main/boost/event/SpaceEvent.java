/*
 * Event carrying a space value and a limit, both fixed at construction; only the space value is
 * exposed, through getSpace and toString.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;

public class SpaceEvent extends BaseEvent
{
  private int space = 0;
  private int spaceLimit = 0;

  public SpaceEvent(int value, int limit) {
    this.space = value;
    this.spaceLimit = limit;
  }

  public int getSpace()
  {
    return this.space;
  }

  @Override
  public String toString()
  {
    return "[MESpaceEvent] : " + Integer.toString(this.space);
  }
}
