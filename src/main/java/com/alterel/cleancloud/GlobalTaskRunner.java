/*
 * Process-wide runner that posts Runnables, at once or after a delay, to one BackgroundHandler and
 * can remove them again. getInstance is synchronized, so concurrent first calls still share one
 * instance.
 */
package com.alterel.cleancloud;

public class GlobalTaskRunner
{
  private static GlobalTaskRunner instance = null;
  com.alterel.cleancloud.core.base.BackgroundHandler taskRunner;

  public static synchronized GlobalTaskRunner getInstance()
  {
    if (instance == null)
      instance = new GlobalTaskRunner();
    return instance;
  }

  public GlobalTaskRunner()
  {
	  taskRunner = new com.alterel.cleancloud.core.base.BackgroundHandler("KSimpleGlobalTask");
  }

  public boolean post(Runnable run)
  {
	return taskRunner.post(run);
  }

  public boolean postDelayed(Runnable run, long delayMillis)
  {
	return taskRunner.postDelayed(run, delayMillis);
  }

  public void remove(Runnable run)
  {
	taskRunner.removeCallbacks(run);
  }
}
