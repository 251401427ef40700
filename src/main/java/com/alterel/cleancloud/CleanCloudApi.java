package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Query interface whose cleanAll reports progress and results through a ScanCallback.
 */
public abstract interface CleanCloudApi
{
  public abstract boolean isInitialized();  
  
  public abstract boolean isSupported(String filepath);  
  
  public abstract boolean cleanPaths(String[] filepaths);  
  
  public abstract boolean cleanAll(Collection paramCollection,  
                                 ScanCallback paramIScanCallback, boolean paramBoolean1,  
                                 boolean paramBoolean2);  
  
  public abstract void release();  
  
  /**
   * stopOnFind and the cancel listener control early termination of the scan.
   */
  public abstract int scanWithFilter(long resid, boolean stopOnFind,  
                                 CloudCancelListener callback);  
}
