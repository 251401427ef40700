/*
 * Runs BackgroundKiller's pending restarts in rounds while its cooldown window lasts, waiting on
 * the shared lock between rounds, and on exit resets the owner's lists and static thread slot.
 */
package com.alterel.func.process;

class KillerThread extends Thread {
	final BackgroundKiller owner;

	private Object lock = null;
	
	public KillerThread(BackgroundKiller cleaner, Object lock)
	{
		super();
		this.owner = cleaner;
		this.lock = lock;
	}
	
	@Override
	public void run() {
		try {
			// The loop ends at the first check made after the window since the last submit has
			// passed.
			while (this.owner.isCoolingDown()) {
				synchronized(lock)
				{
					this.owner.processPending();
					this.owner.running = false;
					this.backoffWait();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing killerThread under the lock lets the next enqueue see it as null and start
			// a new thread.
			synchronized(lock){
				BackgroundKiller.killerThread = null;
				this.owner.expiredIndices.clear();
				this.owner.pendingKills.clear();
			}
		}
	}

	// Waits 7s, then 27s, then 57s between rounds.
	private void backoffWait() {
		++this.owner.retryCount;

		try {
			int waitSeconds = 57;
			if (this.owner.retryCount == 1) {
				waitSeconds = 7;
			} else if (this.owner.retryCount == 2) {
				waitSeconds = 27;
			}
			// wait releases the lock, so submit can add an entry and call notify to end the wait
			// early.
			lock.wait(waitSeconds * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
