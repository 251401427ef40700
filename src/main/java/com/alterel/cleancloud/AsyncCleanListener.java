package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Listener for cleanItemsAsync.
 */
public abstract interface AsyncCleanListener
{
  public abstract void onProgress(int paramInt);

  public abstract boolean isCancelled();

  public abstract void onResult(int paramInt, Collection paramCollection, boolean paramBoolean);
}
