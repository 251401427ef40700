/*
 * Callback for asynchronous cleaning: progress per request id, a cancellation query, and results
 * with a completion flag.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface AsyncCleanListener
{
  public abstract void onProgress(int requestId);

  public abstract boolean isCancelled();

  public abstract void onResult(int requestId, Collection items, boolean complete);
}
