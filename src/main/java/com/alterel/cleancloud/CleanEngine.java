package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Scans a collection and reports through a CleanCallback. setEnabled returns a boolean result.
 */
public abstract interface CleanEngine
{
  public abstract Collection scanItems(Collection paramCollection, boolean paramBoolean, CleanCallback paramICleanCallback);

  public abstract boolean isExcluded(String paramString);

  public abstract void reset();  
  
  public abstract boolean setEnabled(boolean paramBoolean);
}
