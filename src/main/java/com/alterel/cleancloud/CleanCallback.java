/*
 * Same shape as AsyncCleanListener with unnamed parameters: progress, a cancellation query, and
 * results with a flag.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface CleanCallback
{
  public abstract void onProgress(int paramInt);

  public abstract boolean isCancelled();

  public abstract void onResult(int paramInt, Collection paramCollection, boolean paramBoolean);
}
