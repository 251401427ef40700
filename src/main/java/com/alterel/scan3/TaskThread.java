/*
 * Runs one scan on its own background-priority Android thread, with the given controller as cancel
 * signal, and logs the scan's name with uptime at start and end.
 */
package com.alterel.scan3;

import android.os.Process;
import android.os.SystemClock;

import com.alterel.util.OpLog;

class TaskThread extends Thread {
	final TaskBusThread owner;
	final JunkScanner task;
	final TaskController controller;
	
	TaskThread(TaskBusThread o, JunkScanner t, TaskController c) {
		owner = o;
		task = t;
		controller = c;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String name = task.getName();
		OpLog.log("TB", "("+this.hashCode()+")(A)start: " + name + " Time : " + SystemClock.uptimeMillis());
		task.scan(controller);
		OpLog.log("TB", "("+this.hashCode()+")(A)end: " + name + " Time : " + SystemClock.uptimeMillis());
	}
}
