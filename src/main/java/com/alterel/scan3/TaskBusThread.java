/*
 * Drains bus.pending under the bus lock and drops every task once the bus is cancelled. For each
 * task it links a fresh controller to the bus controller only for as long as that task runs. After
 * the queue is empty it reports the final state 2.
 */
package com.alterel.scan3;

import com.alterel.util.OpLog;

/**
 * Worker of a single-thread TaskBus: runs the queued tasks one after another, each on its own
 * TaskThread with a controller that follows the bus controller. A task still running after its
 * time limit (priority ms, 0 for none) is paused, which tells it to give up.
 */
class TaskBusThread extends Thread {
	final TaskBus bus;

	TaskBusThread(TaskBus b) {
		super("TaskBus.Thread");
		bus = b;
	}

	@Override
	public void run() {
		for (QueuedTask qt = poll(); null != qt; qt = poll()) {
			if (null == qt.task) {
				continue;
			}

			if (bus.controller.isCancelled()) {
				if (null != bus.listener) {
					bus.listener.onTaskDropped(qt.task);
				}
				continue;
			}

			TaskController taskController = new TaskController();
			// Removed after the join, so bus signals never reach a controller whose task has
			// ended.
			int listenerId = bus.controller.addListener(new ControllerListener(this, taskController));
			TaskThread thread = new TaskThread(this, qt.task, taskController);
			thread.start();

			try {
				if (qt.priority > 0) {
					// Waits at most priority ms; for example 5000 gives the task five seconds
					// before the pause, and the join below then waits with no limit.
					thread.join(qt.priority);
					if (thread.isAlive()) {
						OpLog.log("TB", "timeout: " + qt.task.getName());
						taskController.pause();
					}
				}
				thread.join();
			}
			catch (InterruptedException e) {
			}

			bus.controller.removeListener(listenerId);
		}

		synchronized (bus) {
			if (null != bus.listener) {
				// The listener gets the old state and 2 before the field changes, both under the
				// bus lock.
				bus.listener.onStateChanged(bus.state, 2);
			}
			bus.state = 2;
		}
	}

	private QueuedTask poll() {
		synchronized (bus) {
			return (QueuedTask) bus.pending.poll();
		}
	}
}
