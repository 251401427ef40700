/*
 * One-shot listener for TYPE_ROOT_CONNECT. The Boolean result sets the base state to 3 (connected)
 * or 2 and reports 2 or 1 to the callback, then the listener detaches itself. reregisterMonitor
 * first drops every other listener of that type, so only the latest session's monitor hears the
 * result.
 */
package com.alterel.root;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

public class RootStateMonitor implements MonitorListener {

	private RootStateCallback callback;
	
	public void setCallback(RootStateCallback cb) {
		this.callback = cb;
	}
	
	@Override
	public int onMonitorEvent(int id, Object arg1, Object arg2) {
        if (id == MonitorManager.TYPE_ROOT_CONNECT) {
            boolean b = (Boolean) arg1;
            if (b) {
            	RootStateManager.getInstance().setBaseState(3);
            	if(callback != null) {
            		callback.onRootStateChanged(2);
            	}
            } else {
            	RootStateManager.getInstance().setBaseState(2);
            	if(callback != null){
            		callback.onRootStateChanged(1);
            	}
            }
            // registerMonitor removes this listener, so no later connect event reaches it.
            this.registerMonitor();
            return 2;
        }
        
        return 0;
    }
	
	public void registerMonitor() {
		MonitorManager.getInstance().removeListener(MonitorManager.TYPE_ROOT_CONNECT, this);
	}

	public void reregisterMonitor() {
		MonitorManager.getInstance().removeListeners(MonitorManager.TYPE_ROOT_CONNECT);
		MonitorManager.getInstance().addListener(MonitorManager.TYPE_ROOT_CONNECT, this, 1342177279);
	}
	
}
