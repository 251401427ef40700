/*
 * Process-wide singleton built at class load. Changes are announced by firing a TYPE_ROOT_STATE
 * event with code 1, 2 or 3, which MonitorEventListener turns into notifyObservers,
 * notifyListeners or notifyWatchers, so subscribers hear of changes through MonitorManager.
 * Observers and listeners also get the current value once when added.
 */
package com.alterel.root;

import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.root.RootManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the base root state and the monitor state, derives a combined state
 * from both and notifies the registered callbacks through MonitorManager.
 */
public class RootStateManager {
	public int getCombinedState() {
		synchronized (combinedState) {
			return combinedState;
		}
	}

	private void refreshCombinedState() {
		int old = combinedState;

		computeCombinedState();

		// Fires only on a change, so a repeated setBaseState with the same value sends no further
		// code-3 event.
		if(old != combinedState) {
			monitorManager.triggerEvent(MonitorManager.TYPE_ROOT_STATE, 3, null);
		}
	}
	
	private void computeCombinedState() {
		int base = getBaseState();
		int monitor = getMonitorState();

		// Applies this priority order: base 1 gives 1, else monitor 3 gives 4, else base 3 gives
		// 5, else monitor 1 gives 1, else 2. For example, base 3 with monitor 0 gives 5, and base
		// 2 with monitor 0 gives 2.
		if (base == 1) {
			combinedState = 1;
		} else if (monitor == 3) {
			combinedState = 4;
		} else if (base == 3) {
			combinedState = 5;
		} else if (monitor == 1) {
			combinedState = 1;
		} else {
			combinedState = 2;
		}
	}
	
    final void notifyWatchers() {
		synchronized (lock) {
			// Callbacks run while the lock is held and the set is being iterated, so a callback
			// must not add or remove subscribers.
			for (RootStateWatcher item : watchers) {
				if (item != null) {
					item.onWatchedStateChanged(getCombinedState());
				}
			}
		}
	}

	private Set<RootStateObserver> observers;
	private Set<RootStateListener> listeners;
	private Set<RootStateWatcher> watchers;
	
	private Integer combinedState = 0;
	
	private Integer pendingState = 0;
    
    private MonitorManager monitorManager;
    
    private static RootStateManager instance = new RootStateManager();

    private byte[] lock = new byte[0];

    private Integer baseState = 0;

    private Integer monitorState = 0;
    
    /**
     * A null observer may be added but is skipped on notify; a new observer is called at once with
     * the base state.
     */
    public void addObserver(RootStateObserver observer) {
    	synchronized (lock) {
    		observers.add(observer);
    		if(observer != null) {
    			observer.onStatusChanged(getBaseState());
    		}
		}
    }

    public void removeObserver(RootStateObserver observer) {
    	synchronized (lock) {
    		observers.remove(observer);
		}
    }

    public void addStateListener(RootStateListener listener) {
    	synchronized (lock) {
    		listeners.add(listener);
    		if(listener != null) {
    			listener.onStateChanged(getMonitorState());
    		}
		}
    }

    public void removeStateListener(RootStateListener listener) {
    	synchronized (lock) {
    		listeners.remove(listener);
		}
    }

    public static RootStateManager getInstance() {
    	return instance;
    }
    
    private RootStateManager() {
    	// Starts at 3 when RootManager reports a connection, else 2.
    	this.baseState = RootManager.getInstance().isConnected() ? 3 : 2;
    	computeCombinedState();
    	monitorManager = MonitorManager.getInstance();
    	observers = new HashSet<RootStateObserver>();
    	listeners = new HashSet<RootStateListener>();
    	watchers = new HashSet<RootStateWatcher>();
    	// Registered last, so the subscriber sets exist before any notify call reaches them.
    	monitorManager.addListener(MonitorManager.TYPE_ROOT_STATE, new MonitorEventListener(this), 1342177279);
    }

    final void notifyObservers() {
    	synchronized (lock) {
    		for (RootStateObserver item : observers) {
    			if (item != null) {
    				item.onStatusChanged(getBaseState());
    			}
    		}
		}
    }
    
    final void notifyListeners() {
    	synchronized (lock) {
    		for (RootStateListener item : listeners) {
    			if (item != null) {
    				item.onStateChanged(getMonitorState());
    			}
    		}
		}
    }
    
	/**
	 * A value outside 1..3 leaves the base state unchanged, yet observers are still notified and
	 * the combined state is still recomputed.
	 */
	public void setBaseState(int state) {
		if(isValidState(state)) {
			baseState = state;
		}
		
		monitorManager.triggerEvent(MonitorManager.TYPE_ROOT_STATE, 1, null);
		
		refreshCombinedState();
	}
	
	public int getBaseState() {
		synchronized (baseState) {
			return baseState;
		}
	}

	public int getMonitorState() {
		synchronized (monitorState) {
			return monitorState;
		}
	}
	
	private boolean isValidState(int state) {
		return (1 <= state 
				&& state <= 3);
	}

}
