package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Scans a collection and reports through a CleanCallback. setEnabled returns a boolean result;
 * setConfig takes the language of the answers.
 */
public abstract interface CleanEngine
{
  public abstract Collection scanItems(Collection items, boolean queryCloud, CleanCallback callback);

  public abstract boolean isExcluded(String pkgName);

  public abstract void reset();  
  
  public abstract boolean setEnabled(boolean force);

  public abstract boolean setConfig(String language);
}
