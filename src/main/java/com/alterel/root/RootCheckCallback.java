/*
 * Stores the code from RootStateMonitor (2 connected, 1 not) in the session, which keeps
 * RootTimeoutWatcher from reporting a timeout. When polling, it also flags the foreground watcher
 * to stop, then forwards the code to the listener.
 */
package com.alterel.root;

public class RootCheckCallback implements RootStateCallback {
	final RootCheckSession session;
	
	public RootCheckCallback(RootCheckSession session) {
		this.session = session;
	}
	
	@Override
	public void onRootStateChanged(int code) {
		synchronized (session.state) {
			session.state = Integer.valueOf(code);
		}
		if(session.pollForeground) {
			synchronized (session.finished) {
				session.finished = true;
			}
		}
		
		if(session.listener != null) {
			session.listener.onStateChanged(code);
		}
	}

}
