/*
 * Runs queued TaskItems through the subclass's process on one WorkerThread, started by the first
 * enqueue and again after it has exited. The queue has its own monitor, while lock guards state
 * and both flags and is the monitor the idle worker waits on. state is 1 once the thread starts, 2
 * while the worker loops, 3 while it waits, 4 as it exits and 0 after it has ended.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

public abstract class AsyncTaskBase {	
	
	WorkerThread worker = null;	
	private List queue = new ArrayList();
	private Object lock = new Object();
	private Integer state = 0;	
	private boolean stopRequested = false;
	private boolean finished = false;
	
	/**
	 * Lets WorkerThread, in the same package, move the private state.
	 */
	static void setState(AsyncTaskBase owner, int state) {
		owner.setState(state);
	}
	
	public abstract void process(TaskItem item);	
	
	public void enqueue(TaskItem item) {
		if (item == null) return;
		
		ensureStarted();		
		
		synchronized(queue) {
			queue.add(item);
		}
		
		notifyWaiters();
	}
	
	/**
	 * Processes the items still queued on the calling thread, so they are done when it returns.
	 */
	public void flush() {
		TaskItem item;
		while ((item = poll()) != null) {
			process(item);
		}
	}

	public void stop() {
		// Items already queued are still processed; the worker leaves when it next looks for work,
		// and its final setState(0) clears this flag, so a later enqueue starts a new thread.
		finished = true;
		notifyWaiters();
	}
	
	private void ensureStarted() {						 
		synchronized (lock) {
		if (getState() == 0) {			
			worker = new WorkerThread(this);
			worker.start();	
			setState(1);
		}							
		}
	}
	
	private int getState() {
		synchronized (lock) {
			return state;
		}				
	}
	
	final boolean isIdle() {		
		synchronized (lock) {
			return stopRequested;
		}		
	}
	
	private boolean isStopRequested() {		
		synchronized (lock) {
			return finished;
		}		
	}
	
	private void setState(int state) {
		
		synchronized (lock) {
			this.state = state;			
			if (state == 4) {
				stopRequested = true;	
			} else if (state == 0) { 
				stopRequested = false;	
				finished = false;
			}				
		}						
	}	
	
	final boolean waitForWork() {
		boolean ret = false;
		
		if (isIdle() || isStopRequested()) {			
			return ret;
		}
		
		synchronized(lock) {
		int state = getState();
	
		if (state == 1 || state == 2) {					
			setState(3);
							
			try {
				// An interrupt leaves ret false, which also makes the worker exit.
				if (queue.isEmpty()) lock.wait();
				ret = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		}
		
		return ret;
	}
	
	final TaskItem poll() {
		
		TaskItem ret = null;
		synchronized (queue) {
			if (queue.size() > 0) {			
				ret = (TaskItem) queue.get(0);
				queue.remove(0);
			}
		}
		
		return ret;
	}
	
	private void notifyWaiters() {				
		
		int state = getState();
		
		// In states 1 and 2 the worker is not waiting, and it checks the queue before it next
		// waits.
		if (3 == state || 4 == state) {					           
			synchronized(lock) {
				lock.notify();				
			}
		}
	}
}
