/*
 * Runs one pass of a pool bus: it submits pending tasks to a fresh executor, waits on a latch
 * sized for all of them, drops what it could not run, then sets state 2. Latch counts for tasks
 * that were never submitted are released here.
 */
package com.alterel.scan3;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class PoolDispatchThread extends Thread {
	final ThreadPoolTaskBus bus;
	
	PoolDispatchThread(ThreadPoolTaskBus b) {
		super();
		bus = b;
	}

	@Override
	public void run() {
		// With nothing pending it runs nothing and leaves the state at 1.
		if (!bus.pending.isEmpty()) {
			int count = 0;
			
			if (null != bus.priorityTask) {
				count = bus.pending.size() + 1;
			}
			else {
				count = bus.pending.size();
			}
			
			bus.latch = new CountDownLatch(count);

			int i = 0;
			ArrayList<TaskExecution> execList = new ArrayList<>();
			
			int max = bus.threadCount;
			// A threadCount of 8 with 3 tasks gives 3 threads.
			if (max <= 0 || max > count) {
				max = count;
			}
			
			bus.executor = Executors.newFixedThreadPool(max, new BusThreadFactory(bus));
			
			if (null != bus.priorityTask) {
				TaskExecution exec = new TaskExecution(bus, bus.priorityTask);
				i++;
				execList.add(exec);
				
				// The dispatcher blocks up to waitMillis on the priority task before submitting
				// the rest.
				if (bus.waitMillis > 0) {
					exec.waitFor(bus.waitMillis);
				}
			}
			
			for (QueuedTask qt = (QueuedTask)bus.pending.poll();
					null != qt;
					qt = (QueuedTask)bus.pending.poll()) {
				if (null != qt.task) {
					// A bus controller in state 1 or 2 drops this task and stops submitting; the
					// rest are dropped after the wait.
					if (bus.controller.isCancelled()) {
						if (null != bus.listener) {
							bus.listener.onTaskDropped(qt.task);
						}

						break;
					}
				
					TaskExecution exec = new TaskExecution(bus, qt);
					i++;
					execList.add(exec);
					
					// Blocks until this task finishes before submitting the next one.
					if (qt.waitFirst) {
						exec.waitFor(0);
					}
				}
			}
			
			// release the latch for tasks that were never submitted
			while (i < count) {
				bus.latch.countDown();
				i++;
			}
			
			if (0 != bus.latch.getCount()) {
				try {
					// Each isFinished call runs that task's monitor timeout check, about every 200
					// ms.
					while (!bus.latch.await(200, TimeUnit.MILLISECONDS) 
							&&  0 != bus.latch.getCount()) {
						for (TaskExecution one : execList) {
							one.isFinished();
						}
					}
				}
				catch (Exception e) {
				}
			}

			if (!bus.pending.isEmpty()) {
				if (null != bus.listener) {
					for (QueuedTask qt = (QueuedTask)bus.pending.poll();
							null != qt;
							qt = (QueuedTask)bus.pending.poll()) {
						if (null != qt.task) {
							bus.listener.onTaskDropped(qt.task);
						}
					}
				}
			}
	
			if (null != bus.listener) {
				bus.listener.onStateChanged(bus.state, 2);
			}
			bus.state = 2;
		}
	}
}
