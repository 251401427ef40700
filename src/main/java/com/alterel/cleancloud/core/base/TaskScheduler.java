/*
 * Contract that DelayedCheckTask relies on: a busy flag, delayed posting, and the delay, period
 * and last-run time it combines.
 */
package com.alterel.cleancloud.core.base;

public interface TaskScheduler {
	public abstract boolean isBusy();
	public abstract boolean postDelayed(Runnable task, long delay);
	public abstract long getDelay();
	public abstract long getLastRunTime();
	public abstract long getPeriod();
}
