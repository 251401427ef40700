/*
 * Takes items from the owner's queue under the queue's lock and runs the callback outside it, so
 * producers can add items while one is being handled.
 */
package com.ixvatra.security.util;

/**
 * Worker of a BackgroundTaskQueue: hands the items to the queue's callback in order, and ends
 * once the queue has stayed empty for the queue's limit, or is paused.
 */
class QueueWorkerThread extends Thread {

	final BackgroundTaskQueue owner;

	QueueWorkerThread(BackgroundTaskQueue owner) {
		super("BackgroundTaskQueue");
		this.owner = owner;
	}

	@Override
	public void run() {
		while (true) {
			Object item;
			synchronized (owner.queue) {
				item = owner.queue.poll();
				if (item == null) {
					try {
						// Waits up to limit ms for a notify on the queue; if the queue is still
						// empty or the wait is interrupted, it clears owner.worker under the same
						// lock and ends. A limit of 0 waits until notified.
						owner.queue.wait(owner.limit);
					} catch (InterruptedException e) {
						owner.worker = null;
						return;
					}
					item = owner.queue.poll();
					if (item == null) {
						owner.worker = null;
						return;
					}
				}
			}
			try {
				owner.processor.onResult(item);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
