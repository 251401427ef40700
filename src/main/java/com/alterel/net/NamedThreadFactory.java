/*
 * Thread factory that names each new thread from a shared counter starting at 1, giving
 * MoreAsyncTask #1, #2 and onward.
 */
package com.alterel.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount;
	NamedThreadFactory(){
		threadCount = new AtomicInteger(1);
	}
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "MoreAsyncTask #" + threadCount.getAndIncrement());
	}
	
}
