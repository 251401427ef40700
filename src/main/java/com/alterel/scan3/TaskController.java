/*
 * Cancel signal with a small state machine under one lock: 0 lets a scan go on, 1 (resume) and 2
 * (pause) make isCancelled true, and 3 (waitFor) makes the next isCancelled block. Each command
 * updates the state, wakes blocked callers where needed, then repeats itself to every registered
 * ScanListener.
 */
package com.alterel.scan3;

import java.util.ArrayList;
import java.util.List;

public class TaskController implements CancelSignal {
	private int state;
	private List listeners;
	private Object lock;
	private long delay;
	
	public TaskController() {
		state = 0;
		listeners = null;
		lock = new Object();
		delay = 0;
	}

	//CancelSignal interface
	// true tells the running task to give up; state 3 blocks once for the set delay, then clears
	@Override
	public boolean isCancelled() {
		boolean done = true;
		boolean suspended = false;
		
		synchronized (lock) {
			while (true) {
				switch (state) {
				case 0:
					{
						done = false;
					}
					break;
				
				case 1:
				case 2:
					break;
				
				// Example: after waitFor(500), isCancelled blocks up to 500 ms; if nothing changed
				// the state it sets 0 and returns false, but if resume woke it the loop sees 1 and
				// returns true.
				case 3:
					{
						if (!suspended) {
							try {
								// A delay of 0 waits until notified, since Object.wait(0) has no
								// timeout.
								lock.wait(delay);
							}
							catch (InterruptedException ie) {
							}
							
							suspended = true;
						}
						else {
							state = 0;
						}
					}
					continue;
					
				default:
					continue;
				}
				
				return done;
			}
		}
	}

	@Override
	public int getState() {
		int result = 0;
		synchronized(lock) {
			result = this.state;			
		}
		return result;
	}
	
	public void resume() {
		ScanListener[] headers = null;
		
		synchronized (lock) {
			// From state 2, resume changes nothing, yet listeners are still told.
			switch (state) {
			case 0:
				{
					state = 1;
				}
				break;
				
			case 3:
				{
					state = 1;
					lock.notifyAll();
				}
				break;
			}
			
			// Listeners are copied under the lock and called after it is released, so a callback
			// into another controller does not run while this lock is held.
			if (null != listeners  &&  !listeners.isEmpty()) {
				headers = (ScanListener[])listeners.toArray(new ScanListener[listeners.size()]);
			}
		}
		
		if (null != headers) {
			for (ScanListener one : headers) {
				if (null != one) {
					one.onResume();
				}
			}
		}
	}

	public void stop() {
		ScanListener[] headers = null;
		
		synchronized (lock) {
			switch (state) {
			case 1:
			case 2:
				{
					state = 0;
				}
				break;
				
			case 3:
				{
					// Wakes a caller blocked in state 3, which then sees 0 and returns false.
					lock.notifyAll();
					state = 0;
				}
				break;
			}
			
			if (null != listeners  &&  !listeners.isEmpty()) {
				headers = (ScanListener[])listeners.toArray(new ScanListener[listeners.size()]);
			}
		}

		if (null != headers) {
			for (ScanListener one : headers) {
				if (null != one) {
					one.onStop();
				}
			}
		}
	}

	public void pause() {
		ScanListener[] headers = null;
		
		synchronized (lock) {
			// From state 1, pause changes nothing; that state already reads as cancelled.
			switch (state) {
			case 0:
				{
					state = 2;
				}
				break;
				
			case 3:
				{
					state = 2;
					lock.notifyAll();
				}
				break;
			}
			
			if (null != listeners  &&  !listeners.isEmpty()) {
				headers = (ScanListener[])listeners.toArray(new ScanListener[listeners.size()]);
			}
		}

		if (null != headers) {
			for (ScanListener one : headers) {
				if (null != one) {
					one.onPause();
				}
			}
		}
	}
	
	public void waitFor(long delay) {
		if (delay < 0) return;
		
		ScanListener[] headers = null;
		
		synchronized (lock) {
			// A wait cannot replace a resume or pause, so waitFor cannot undo a cancel.
			if (1 == state  ||  2 == state) {
				return;
			}
			
			state = 3;
			this.delay = delay;
			
			if (null != listeners  &&  !listeners.isEmpty()) {
				headers = (ScanListener[])listeners.toArray(new ScanListener[listeners.size()]);
			}
		}
		
		if (null != headers) {
			for (ScanListener one : headers) {
				if (null != one) {
					one.onWait(delay);
				}
			}
		}
	}
	
	public void cancelWait() {
		ScanListener[] headers = null;
		
		synchronized (lock) {
			if (3 == state) {
				state = 0;
			}
			lock.notifyAll();
			
			if (null != listeners  &&  !listeners.isEmpty()) {
				headers = (ScanListener[])listeners.toArray(new ScanListener[listeners.size()]);
			}
		}

		if (null != headers) {
			for (ScanListener one : headers) {
				if (null != one) {
					one.onCancelWait();
				}
			}
		}
	}

	@Override
	public int addListener(ScanListener listener) {
		int id = -1;
		
		if (null != listener) {
			synchronized (lock) {
				if (null == listeners) {
					listeners = new ArrayList();
				}
				
				// Reuses the first slot freed by removeListener and returns its index as the id;
				// e.g. [A, null, C] places a new listener at 1 and returns 1.
				int i = 0;
				for (; i < listeners.size(); i++) {
					if (null == listeners.get(i)) {
						listeners.set(i, listener);
						break;
					}
				}
				
				if (listeners.size() == i) {
					listeners.add(listener);
				}
				
				id = i;
			}
		}
		
		return id;
	}

	@Override
	public void removeListener(int id) {
		// Only nulls the slot, so other ids stay valid.
		if (id >= 0) {
			synchronized(lock) {
				if (id < listeners.size()) {
					listeners.set(id, null);
				}
			}
		}
	}
}
