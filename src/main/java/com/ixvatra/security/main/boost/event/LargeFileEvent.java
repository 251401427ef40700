/*
 * Event carrying a file length; isLargeFile holds only for lengths strictly above 52428800 bytes,
 * which is 50 MiB.
 */
package com.ixvatra.security.main.boost.event;

import client.core.model.BaseEvent;

public class LargeFileEvent extends BaseEvent
{
  private long size = 0L;

  public LargeFileEvent(long len) {
    this.size = len;
  }
  public boolean isLargeFile() {
    return this.size > 52428800L;
  }
}
