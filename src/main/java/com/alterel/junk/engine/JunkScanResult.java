/*
 * Exposes a junk scan's count, a JunkScanCallback from getIterator, and a raw result map.
 */
package com.alterel.junk.engine;

import java.util.Map;

public interface JunkScanResult
{
  public abstract int getCount();

  public abstract JunkScanCallback getIterator();

  public abstract Map getResultMap();
}
