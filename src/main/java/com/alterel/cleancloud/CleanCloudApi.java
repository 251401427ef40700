/*
 * Contract for a cloud-backed path cleaner: readiness and per-path support checks, cleaning given
 * paths or a whole collection with reports through ScanCallback, a cancellable scan by resource
 * id, and release.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface CleanCloudApi
{
  public abstract boolean isInitialized();  
  
  public abstract boolean isSupported(String filepath);  
  
  public abstract boolean cleanPaths(String[] filepaths);  
  
  public abstract boolean cleanAll(Collection items,  
                                 ScanCallback callback, boolean network,  
                                 boolean background);  
  
  public abstract void release();  
  
  public abstract int scanWithFilter(long resid, boolean stopOnFind,  
                                 CloudCancelListener callback);  
}
