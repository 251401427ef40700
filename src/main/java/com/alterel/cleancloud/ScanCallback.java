/*
 * Scan callback: progress updates, a cancellation query, and a result code with items and a
 * completion flag.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface ScanCallback
{
  public abstract void onProgress(int paramInt);

  public abstract boolean isCancelled();

  public abstract void onResult(int scanResult, Collection items, boolean complete);
}
