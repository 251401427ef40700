/*
 * One queued scan with its timeout in milliseconds, where 0 means no limit, and a flag that makes
 * the pool dispatcher finish it before submitting later tasks.
 */
package com.alterel.scan3;

public class QueuedTask {
	final TaskBus bus;
	public JunkScanner task;
	public int priority;	//ms
	public boolean waitFirst;
	
	public QueuedTask(TaskBus b, JunkScanner t, int priority) {
		bus = b;
		task = t;
		this.priority = priority;
		this.waitFirst = false;
	}
	
	public QueuedTask(TaskBus b, JunkScanner t, int priority, boolean suspendFirst) {
		bus = b;
		task = t;
		this.priority = priority;
		this.waitFirst = suspendFirst;
	}
}
