/*
 * Static entry point to the cleancloud core; each method forwards one call to a core class and
 * adds no logic of its own. init stores the context in AppContextHolder, and getContext reads it
 * back. setConfig and getConfig go to CloudQueryFactory, which also builds the store, API, engine
 * and filters that the getters return.
 */
package com.alterel.cleancloud;

import android.content.Context;

import java.util.Collection;

public class CleanCloud
{
  public static Context getContext()
  {
	return com.alterel.cleancloud.core.AppContextHolder.getContext();
  }

  public static void init(Context context)
  {
	com.alterel.cleancloud.core.AppContextHolder.setContext(context);
  }

  public static void setConfig(CleanCloudConfig config)
  {
	com.alterel.cleancloud.core.CloudQueryFactory.setConfig(config);
  }

  public static CleanCloudConfig getConfig()
  {
	return com.alterel.cleancloud.core.CloudQueryFactory.getConfig();
  }

  public static CleanCloudProvider getClient(Context context)
  {
	  return com.alterel.cleancloud.core.CloudQueryRouter.getInstance(context);
  }

  public static CleanCloudStore getStore()
  {
	  return com.alterel.cleancloud.core.CloudQueryFactory.createResidualQuery();
  }

  public static CleanCloudApi getApi()
  {
	  return com.alterel.cleancloud.core.CloudQueryFactory.createCacheQuery();
  }

  public static CleanEngine getEngine()
  {
    return com.alterel.cleancloud.core.CloudQueryFactory.createPreInstalledQuery();
  }

  public static void flush()
  {
	  // shutdown waits on the same DatabaseCleaner singleton that flush starts.
	  com.alterel.cleancloud.core.DatabaseCleaner.getInstance().start();
  }

  public static void shutdown()
  {
	  com.alterel.cleancloud.core.DatabaseCleaner.getInstance().waitForCompletion();
  }

  public static void stopScheduler()
  {
	  // stopScheduler asks UpdateScheduler to schedule its next run; it does not cancel it.
	  com.alterel.cleancloud.core.UpdateScheduler.getInstance().scheduleNext();
  }

  public static void addExclusions(Collection collection)
  {
    // Exclusions go into the FalseProcHolder singleton shared across the process.
    com.alterel.cleancloud.core.falseproc.FalseProcHolder.getInstance().addAll(collection);
  }

  public static ItemFilter getFilterType1()
  {
	// The two filter getters differ only in the type passed to createFalseProcQuery, 1 or 2.
	return com.alterel.cleancloud.core.CloudQueryFactory.createFalseProcQuery(1);
  }

  public static ItemFilter getFilterType2()
  {
	return com.alterel.cleancloud.core.CloudQueryFactory.createFalseProcQuery(2);
  }
  
}
