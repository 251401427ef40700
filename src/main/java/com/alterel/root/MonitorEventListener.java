/*
 * Bridges TYPE_ROOT_STATE events from MonitorManager to RootStateManager's three notify methods
 * and ignores events of any other type.
 */
package com.alterel.root;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

class MonitorEventListener implements MonitorListener{
    final RootStateManager manager;
    
    MonitorEventListener(RootStateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public int onMonitorEvent(int id, Object arg1, Object arg2)
    {
        if( id == MonitorManager.TYPE_ROOT_STATE ) {
        	if(arg1 != null) {
        		Integer state = (Integer) arg1;
        		// 1 goes to observers (base state), 2 to listeners (monitor state) and 3 to
        		// watchers (combined state); other values do nothing.
        		if(state == 1){
        			manager.notifyObservers();		
        		} else if(state == 2){
        			manager.notifyListeners();	
        		} else if(state == 3){
        			manager.notifyWatchers();	
        		}
        	}
            return 0;
        }
        
        return 0;
    }
}
