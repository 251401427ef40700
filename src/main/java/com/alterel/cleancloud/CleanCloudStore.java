/*
 * Contract for the residual-file store: readiness and whitelist checks, a language setting, adding
 * item sources, querying records or one path, scanning by resource id, and cleaning a collection.
 * Cleaning takes either a CleanListener or, asynchronously, an AsyncCleanListener.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface CleanCloudStore
{
  public abstract boolean isReady();  
  
  public abstract boolean isWhitelisted(String path);
  
  public abstract boolean setLanguage(String language);  
  
  public abstract boolean addSource(ItemSource options);  
  
  public abstract CleanRecord[] queryRecords(String path, boolean includeSub,  
                                                         boolean onlySuccess, String language);  
  
  /**
   * Queries one file path, with a fuzzy-match flag and an upper bound maxvalue.
   */
  public abstract QueryResult query(String filepath, boolean isFuzzy, long maxvalue);
  
  public abstract boolean cleanItems(Collection items,  
                                                  CleanListener callback, boolean showProgress,  
                                                  boolean backgroundtask);  
  
  public abstract void release();  
  public abstract int scan(long resid, boolean stopOnFind,  
                                CloudCancelListener callback);
  
  /**
   * Its listener gets only progress and final results, while the CleanListener of cleanItems also
   * receives onResultCode.
   */
  public abstract boolean cleanItemsAsync(Collection items,  
                                                       AsyncCleanListener callback,  
                                                       boolean showProgress,  
                                                       boolean backgroundtask);  
  
}
