/*
 * Gives a session 50 seconds to get a result. If its state is still 3 after that, it detaches the
 * monitor, sets state 4, tells the listener and stops foreground polling.
 */
package com.alterel.root;

import com.alterel.security.log.DebugLog;

class RootTimeoutWatcher implements Runnable {
	final RootCheckSession session;
	
	RootTimeoutWatcher(RootCheckSession session) {
		this.session = session;
	}

	@Override
	public void run(){
		try{
			DebugLog.log("TimeoutThread start");
			// An interrupt ends the wait early, and the timeout check then runs at once.
			Thread.sleep(50000L);
		}catch(InterruptedException ex){
			ex.printStackTrace();
		}
		
		synchronized (session.state) {
			// still running after the wait: report timeout (4)
			if (session.state == 3) {
				if(session.monitor != null) {
					session.monitor.registerMonitor();
				}
				
				session.state = 4;
				
				if(session.listener != null) {
					session.listener.onStateChanged(4);
				}
				
				if(session.pollForeground) {
					synchronized (session.finished) {
						session.finished = true;
					}
				}
			}
		}
	}
}
