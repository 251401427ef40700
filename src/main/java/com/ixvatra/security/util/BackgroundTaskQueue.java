/*
 * Holds submitted objects in a FIFO queue that a single QueueWorkerThread drains, with the queue
 * object serving as both the lock and the wait/notify monitor. enqueue and wake start that worker
 * lazily and notify it unless the queue is paused. limit and processor are copied from a
 * TaskBuilder for the worker to use.
 */
package com.ixvatra.security.util;

import java.util.LinkedList;
import java.util.Queue;

public class BackgroundTaskQueue {
	Thread worker = null;
    final Queue queue = new LinkedList();
    private boolean paused = false;

    final int limit;
    final TaskCallback processor;

    /**
     * Null items are dropped silently. Items added while paused stay queued with no worker started
     * or notified; a later enqueue or wake after setPaused(false) moves them on.
     */
    public void enqueue(Object obj) {
    	if (obj != null) {
	    	synchronized (queue) {
	    		queue.offer(obj);
	    		if (worker == null && !paused) {
                    startWorker();
                } 
	    		if( !paused ){
	    			queue.notify();
	    		}
	    	}
    	}
    }

    /**
     * Resumes work on pending items: it starts a worker if none exists and notifies it, but only
     * while not paused.
     */
    public void wake() {
        if( size() > 0 ) {
            if( !paused && worker == null ){
                startWorker();
            }
            if( !paused ){
                synchronized(queue){
                    queue.notify();
                }
            }
        }
    }
    
    public int size() {
    	synchronized(queue) {
    		return queue.size();
    	}
    }
    
    /**
     * Only flips the flag and notifies nothing, so items left waiting from a paused period are
     * picked up only by a later wake or enqueue.
     */
    public void setPaused(boolean paused) {
    	this.paused = paused;
    }

    private void startWorker() {
        worker = new QueueWorkerThread(this);
        worker.start();
    }

    BackgroundTaskQueue(TaskBuilder builder) {
        limit = builder.limit;
        processor = builder.processor;
    }

}
