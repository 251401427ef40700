/*
 * Pool job for one TaskExecution: it starts the monitor's timeout clock, runs the scan with that
 * monitor as its cancel signal, then counts down the bus latch the dispatcher waits on.
 */
package com.alterel.scan3;

import com.alterel.util.OpLog;

import java.util.concurrent.Callable;

class TaskCallable implements Callable<Void> {
	final ThreadPoolTaskBus bus;
	private TaskExecution execution;
	
	public TaskCallable(ThreadPoolTaskBus b, TaskExecution exec) {
		bus = b;
		this.execution = exec;
	}
	
	@Override
	public Void call() {
		return runTask();
	}

	public Void runTask() {
		long id = Thread.currentThread().getId();

		String name = execution.task.task.getName();
		OpLog.log("TB", "("+id+")(A)start: " + name);
		execution.monitor.markStart();
		execution.task.task.scan(execution.monitor);
		OpLog.log("TB", "("+id+")(A)end: " + name);

		bus.latch.countDown();

		return null;
	}
}
