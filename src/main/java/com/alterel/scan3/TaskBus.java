/*
 * Collects scan tasks before a run and starts one worker thread to run them, telling an optional
 * listener of each state change. While a worker exists, enqueue calls return false; resume,
 * waitFor and cancelWait reach the shared TaskController only then.
 */
package com.alterel.scan3;

import java.util.LinkedList;
import java.util.Queue;

public class TaskBus {
	protected int state;
	protected TaskController controller;
	protected Thread worker;
	protected Queue pending;
	protected TaskBusListener listener;
	private boolean queued;

	public TaskBus() {
		state = 0;
		controller = new TaskController();
		worker = null;
		pending = new LinkedList();
		listener = null;
		queued = false;
	}
	
	public void setListener(TaskBusListener l) {
		listener = l;
	}
	
	/**
	 * Priority 0 means no timeout in the pool bus.
	 */
	public boolean enqueue(JunkScanner task) {
		boolean done = false;
		
		if (null != task) {
			synchronized (this) {
				if (null == worker) {
					queued = true;
					pending.offer(new QueuedTask(this, task, 0));
					done = true;
				}
			}
		}
		
		return done;
	}
	
	public synchronized boolean isQueued() {
		return queued;
	}
	
	public boolean enqueueWithPriority(JunkScanner task, int priority) {
		boolean ok = false;
		
		// Null tasks and negative priorities are refused.
		if (null != task  &&  priority >= 0) {
			synchronized (this) {
				if (null == worker) {
					queued = true;
					
					pending.offer(new QueuedTask(this, task, priority));
					
					ok = true;
				}
			}
		}
		
		return ok;
	}
	
	public boolean enqueueWithPriorityAndFlag(JunkScanner task, int priority, boolean waitFirst) {
		boolean ok = false;
		
		if (null != task  &&  priority >= 0) {
			synchronized (this) {
				if (null == worker) {
					queued = true;
					pending.offer(new QueuedTask(this, task, priority, waitFirst));
					ok = true;
				}
			}
		}
		
		return ok;
	}
	
	public boolean start() {
		boolean good = true;
		
		synchronized (this) {
			if (null != worker) {
				good = false;
			}
			else {
				// Setting the controller back to state 0 clears any earlier resume, pause or wait,
				// so the new run does not start out cancelled.
				controller.stop();
				worker = new TaskBusThread(this);
				// The listener is called before the field changes, so it gets the old state, e.g.
				// 0 to 1.
				if (null != listener) {
					listener.onStateChanged(state, 1);
				}
				state = 1;
				worker.start();
			}
		}
		
		return good;
	}
	
	public boolean resume() {
		boolean done = false;
		
		synchronized (this) {
			if (null == worker) {
				done = false;
			}
			else {
				controller.resume();
				done = true;
			}			
		}
		
		return done;
	}

	public int getState() {
		return state;
	}
	
	public void waitFor(long time) {
		synchronized (this) {
			if (null != worker) {
				controller.waitFor(time);
			}
		}
	}
	
	public void cancelWait() {
		synchronized (this) {
			if (null != worker) {
				controller.cancelWait();
			}
		}
	}
	
	public boolean isRunning() {
		// State 1 is set by start; the pool dispatcher moves it to 2 when a run ends.
		return 1 == state;
	}
}
