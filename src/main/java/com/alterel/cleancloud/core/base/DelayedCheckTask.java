/*
 * Timer task that reposts itself through a TaskScheduler, using the scheduler's last run time,
 * period and delay to choose each wait; start arms it from the current time.
 */
package com.alterel.cleancloud.core.base;

public class DelayedCheckTask implements Runnable {

	TaskScheduler scheduler;
	
	public DelayedCheckTask(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}
	
	public void start() {
		scheduleNext(System.currentTimeMillis());
	}
	
	/**
	 * Example: last run 1000, period 500, delay 200 and now 1400 give nextTime 1700 and a wait of
	 * 300; at now 2000 the target has passed, so it waits the plain delay of 200.
	 */
	public void scheduleNext(long currentTime) {
		long nextTime = scheduler.getLastRunTime() + scheduler.getPeriod() + scheduler.getDelay();
		long delay;
		
		if (nextTime > currentTime) {
			
			delay = nextTime - currentTime;			
		} else {
			
			delay = scheduler.getDelay();
		}
			
		scheduler.postDelayed(this, delay);		
	}	
			
	@Override
	public void run() {
		
        long currentTime = System.currentTimeMillis();		
		long lastRunTime = scheduler.getLastRunTime();
		
		// If the last run lies in the future, it only queries isBusy and does not repost, so the
		// chain ends here. The chain also ends when the gap exceeds the delay and the scheduler is
		// busy.
		if (currentTime >= lastRunTime) {
			
			if ((currentTime - lastRunTime) > scheduler.getDelay()) {
				if (!scheduler.isBusy()) {
						
					scheduler.postDelayed(this, scheduler.getDelay());
				}
				
			} else {
				
				scheduleNext(currentTime);
			}
			
		} else {
			
			scheduler.isBusy();
		}
	}
}
