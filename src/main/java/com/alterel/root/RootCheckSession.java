/*
 * Runs one root check. start sets the base state to 1, attaches a RootStateMonitor for the connect
 * result, and starts the enter, timeout and optional foreground threads. Call setPollForeground
 * and setListener before start, since those threads read both fields.
 */
package com.alterel.root;

public class RootCheckSession {
	RootCheckListener listener;
	RootStateMonitor monitor;
	/**
	 * 0 before start and 3 while running, then 1 or 2 from the result, or 4 on timeout.
	 */
	public Integer state = 0;
	boolean pollForeground = false;
	Boolean finished = false;

	public void setPollForeground(boolean pollForeground) {
		this.pollForeground = pollForeground;
	}

	public void setListener(RootCheckListener listener){
		this.listener = listener;
	}
	
	public void start() {
		// 3: a check is already running
		synchronized (state) {
			if (state == 3) {
				return;
			}
		}
		RootStateManager.getInstance().setBaseState(1);
		state = 3;

		monitor = new RootStateMonitor();
		monitor.setCallback(new RootCheckCallback(this));
		monitor.reregisterMonitor();
		
		if (pollForeground) {
			Thread fgAppWatcher = new Thread(new ForegroundAppWatcher(this));
			fgAppWatcher.start();
		}

		Thread enterThread = new Thread(new RootEnterThread(this));
		enterThread.start();

		Thread timeoutThread = new Thread(new RootTimeoutWatcher(this));
		timeoutThread.start();
	}

}
