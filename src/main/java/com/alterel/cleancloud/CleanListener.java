package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Unlike the other listeners, it also hears of each follow-up scan: its paths and new request id.
 */
public abstract interface CleanListener
{
  public abstract void onProgress(int requestId);

  public abstract boolean isCancelled();

  public abstract void onResultCode(int requestId, Collection paths, int nextRequestId);

  public abstract void onResult(int requestId, Collection items, boolean complete);
}
