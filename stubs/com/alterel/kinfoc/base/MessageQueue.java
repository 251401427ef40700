package com.alterel.kinfoc.base;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's analytics library (kinfoc): hands messages one at a time, in order, to
 * its handler on a worker thread that ends after the timeout passes with nothing to do.
 */
public class MessageQueue<T> {
    private final MessageHandler<T> handler;
    private final ThreadPoolExecutor executor;

    MessageQueue(long timeout, MessageHandler<T> handler) {
        this.handler = handler;
        executor = new ThreadPoolExecutor(1, 1, Math.max(timeout, 1L), TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void sendMessage(final T msg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.handleMessage(msg);
            }
        });
    }
}
