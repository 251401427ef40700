package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Unlike the other listeners, it also receives a result code with an int summary.
 */
public abstract interface CleanListener
{
  public abstract void onProgress(int requestId);

  public abstract boolean isCancelled();

  public abstract void onResultCode(int resultCode, Collection entries, int summary);

  public abstract void onResult(int requestId, Collection items, boolean complete);
}
