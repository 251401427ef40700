/*
 * One task submitted to the pool, holding its Future, its timeout monitor and its listener slot on
 * the bus controller; the constructor submits at once.
 */
package com.alterel.scan3;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TaskExecution {
	final ThreadPoolTaskBus bus;
	
	QueuedTask task;
	Future future;
	TimeoutTaskController monitor;
	int listenerId;

	public void waitFor(int timeout) {
		if (timeout <= 0) {
			while (!isFinished()) {
				try {
					future.get(200, TimeUnit.MILLISECONDS);
				}
				catch (InterruptedException | ExecutionException | TimeoutException ie) {
				}
			}

			bus.controller.removeListener(listenerId);
		}
		else {
			int rest = 200;
			int left = 0;
			
			// Counts requested slices, not measured time: 450 gives 200, 200, 50.
			while (left < timeout) {
				if ((left + rest) > timeout) {
					rest = timeout - left;
				}
				
				if (!isFinished()) {
					try {
						future.get(rest, TimeUnit.MILLISECONDS);
					}
					catch (InterruptedException | ExecutionException | TimeoutException te) {
					}
					
					left += rest;
				}
				else {
					bus.controller.removeListener(listenerId);
					break;
				}
			}
		}
	}
	
	public boolean isFinished() {
		boolean done = true;
	
		if (!future.isCancelled() && !future.isDone()) {
			// While the future runs, the monitor decides, and that call also runs its timeout
			// check.
			done = monitor.isCancelled();
		}
		
		return done;
	}
	
	public TaskExecution(ThreadPoolTaskBus b, QueuedTask t) {
		bus = b;
		task = t;
		submit();
	}
	
	private void submit() {
		// The monitor is set before submit because the callable reads it once a pool thread picks
		// it up.
		monitor = new TimeoutTaskController(bus, this);
		listenerId = bus.controller.addListener(new ExecutionListener(this));
		future = bus.executor.submit(new TaskCallable(bus, this));
	}
}
