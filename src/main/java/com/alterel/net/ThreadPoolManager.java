/*
 * Lazily created singleton holding two thread pools that share one naming thread factory; callers
 * submit through executeBounded or executeUnbounded, which rebuild a pool that was shut down
 * before handing it the task.
 */
package com.alterel.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static ThreadPoolManager instance = null;
	private ThreadFactory threadFactory =   new NamedThreadFactory();
	private BlockingQueue boundedQueue = null;
	public  ThreadPoolExecutor boundedExecutor = null;
	private BlockingQueue unboundedQueue = null;
	public  ThreadPoolExecutor unboundedExecutor = null;
	
	public ThreadPoolManager() {
		int BOUNDED_MAX_COUNT = 4;
		boundedQueue = new LinkedBlockingQueue(BOUNDED_MAX_COUNT);
		// The queue holds four tasks, so work beyond 4 running threads queues first, then extra
		// threads start up to 64; once 64 run and 4 wait, execute throws
		// RejectedExecutionException.
		boundedExecutor = new ThreadPoolExecutor(BOUNDED_MAX_COUNT, BOUNDED_MAX_COUNT*16, 1, TimeUnit.SECONDS, boundedQueue, threadFactory);
		unboundedQueue = new LinkedBlockingQueue();
		// An unbounded queue never fills, so this pool stays at its 4 core threads and the 64
		// maximum is never reached.
		unboundedExecutor = new ThreadPoolExecutor(BOUNDED_MAX_COUNT, BOUNDED_MAX_COUNT*16, 1, TimeUnit.SECONDS, unboundedQueue, threadFactory);
	}

	public synchronized static ThreadPoolManager getInstance(){
		if (instance == null) instance = new ThreadPoolManager();
		return instance;
	}

	public synchronized void executeBounded(Runnable runnable){
		if (boundedExecutor == null || boundedExecutor.isShutdown())
		    boundedExecutor = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, boundedQueue, threadFactory);
		boundedExecutor.execute(runnable);
	}

	public synchronized void executeUnbounded(Runnable runnable){
		if (unboundedExecutor == null || unboundedExecutor.isShutdown())
		    unboundedExecutor = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, unboundedQueue, threadFactory);
		unboundedExecutor.execute(runnable);
	}

}
