/*
 * TaskBus variant whose worker is a PoolDispatchThread, running queued scans in parallel on a
 * thread pool with optional per-task timeouts and a priority task.
 */
package com.alterel.scan3;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class ThreadPoolTaskBus extends TaskBus {
	ExecutorService executor;
	int threadCount;
	CountDownLatch latch;
	int waitMillis;
	QueuedTask priorityTask;
	
	public ThreadPoolTaskBus() {
		super();
		int cores = Runtime.getRuntime().availableProcessors();
		// Example: 1 core gives 4 threads, 4 cores give 8.
		threadCount = 1 == cores ? 4 : (cores * 2);
		waitMillis = 0;
		priorityTask = null;
	}

	public ThreadPoolTaskBus(int max) {
		super();
		// A max of 0 or less lets the dispatcher use one thread per task.
		threadCount = max;
		waitMillis = 0;
		priorityTask = null;
	}
	
	@Override
	public boolean start() {
		boolean good = true;
		
		synchronized (this) {
			if (null != worker) {
				good = false;
			}
			else {
				controller.stop();
				worker = new PoolDispatchThread(this);
				if (null != listener) {
					listener.onStateChanged(state, 1);
				}
				state = 1;
				worker.start();
			}
		}
		
		return good;
	}
}
