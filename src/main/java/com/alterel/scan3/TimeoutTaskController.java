/*
 * Per-task monitor that adds a timeout: once the scan has started and the task's priority value in
 * milliseconds has passed, the next isCancelled check pauses the monitor once, so it reports
 * cancelled.
 */
package com.alterel.scan3;

import android.os.SystemClock;

import com.alterel.util.OpLog;

class TimeoutTaskController extends TaskController {
	final ThreadPoolTaskBus bus;
	
	private TaskExecution execution;

	private long startTime = 0L;
	private boolean timedOut = false;
	
	public TimeoutTaskController(ThreadPoolTaskBus b, TaskExecution e) {
		super();
		bus = b;
		execution = e;
	}
	
	public void markStart() {
		startTime = SystemClock.uptimeMillis();
	}
	
	@Override
	public boolean isCancelled() {
		boolean done = true;
		
		if (0L == startTime) {
			done = super.isCancelled();
		}
		else if (execution.task.priority <= 0) {
			done = super.isCancelled();
		}
		else {
			if (!timedOut) {
				long now = SystemClock.uptimeMillis();
				// Example: priority 3000 with a start at uptime 10000 times out on a check at
				// 13000 or later.
				if ((now - startTime) >= execution.task.priority) {
					timedOut = true;
					pause();
					OpLog.log("TB", "("+Thread.currentThread().getId()+")(A)timeout: " + execution.task.task.getName());
				}
			}
			
			done = super.isCancelled();
		}
		
		return done;
	}
}
