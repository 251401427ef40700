/*
 * Bridges PhoneServiceListener callbacks into CallStateMonitor, writing the new state under the
 * monitor's lock and only while the monitor is started.
 */
package com.drarivik.cleaner.receiver;

class CallStateUpdater implements CallStateCallback {
	 
    final CallStateMonitor monitor;

	CallStateUpdater(CallStateMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public void onStateChanged(int state) {
		if (null != this.monitor.stateLock && this.monitor.started){
			synchronized(this.monitor.stateLock){
				this.monitor.callState = state;
			}
		}
	}
}
