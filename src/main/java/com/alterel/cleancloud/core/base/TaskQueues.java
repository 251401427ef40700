/*
 * Runs tasks on up to four lazily created single-thread executors and counts every posted task
 * that has not yet finished, across all queues. Each finishing task wakes scan once the count
 * reaches zero. scan also rechecks every 50 ms, so a cancel or a timeout is seen even without a
 * wakeup.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.CloudCancelListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background queues of a cloud query: each queue number runs its tasks one at a time on its own
 * thread (1: local batches, 2: network checks, 3: callbacks). scan waits until every queue is
 * empty.
 */
public class TaskQueues {
	/**
	 * Queue numbers run from 0 to 3.
	 */
	private static final int QUEUES = 4;

	private final ExecutorService[] queues = new ExecutorService[QUEUES];
	private final AtomicInteger pending = new AtomicInteger();
	private final Object idleLock = new Object();

	public boolean post(int queue, final Runnable task) {
		if (task == null || queue < 0 || queue >= QUEUES) {
			return false;
		}
		ExecutorService executor;
		synchronized (this) {
			if (queues[queue] == null) {
				queues[queue] = Executors.newSingleThreadExecutor();
			}
			executor = queues[queue];
		}
		// Counted before execute, so scan cannot see zero between posting and starting.
		pending.incrementAndGet();
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						done();
					}
				}
			});
		} catch (RuntimeException e) {
			// A rejected task, for example one posted to an executor that stop has just shut down,
			// is uncounted, and post returns false.
			done();
			return false;
		}
		return true;
	}

	private void done() {
		if (pending.decrementAndGet() <= 0) {
			synchronized (idleLock) {
				idleLock.notifyAll();
			}
		}
	}

	/**
	 * Waits at most timeLimitMs (0: no limit) for the queues to run empty, checking the listener
	 * every 50 ms. Returns 0 when they did, 1 on timeout, 2 when the listener cancelled.
	 */
	public int scan(long timeLimitMs, boolean waitAll, CloudCancelListener listener) {
		long end = System.currentTimeMillis() + timeLimitMs;
		synchronized (idleLock) {
			while (pending.get() > 0) {
				if (listener != null && listener.isCancelled()) {
					return 2;
				}
				long wait = 50;
				// A zero or negative limit waits with no deadline.
				if (timeLimitMs > 0) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						return 1;
					}
					wait = Math.min(wait, left);
				}
				try {
					idleLock.wait(wait);
				} catch (InterruptedException e) {
					// An interrupt is reported as a cancel, and the thread's interrupt flag is
					// left cleared.
					return 2;
				}
			}
		}
		return 0;
	}

	/** Ends the queue threads after their queued tasks; a later post starts them again. */
	public void stop() {
		synchronized (this) {
			for (int i = 0; i < QUEUES; ++i) {
				if (queues[i] != null) {
					queues[i].shutdown();
					queues[i] = null;
				}
			}
		}
	}

	public void reset() {
		stop();
	}

	public void release() {
		stop();
	}
}
