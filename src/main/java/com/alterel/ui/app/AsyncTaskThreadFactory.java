/*
 * Names each new thread "AsyncTask #n", with n counting up from 1. The AtomicInteger keeps the
 * numbers distinct when threads are created concurrently.
 */
package com.alterel.ui.app;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory
        implements ThreadFactory {

    AsyncTaskThreadFactory() {
        threadCount = new AtomicInteger(1);
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (new StringBuilder("AsyncTask #")).append(threadCount.getAndIncrement()).toString());
    }

    private final AtomicInteger threadCount;
}
