/*
 * Holds a boolean pending value that the first setPendingOnce call may set and setValue may
 * overwrite at any time, next to public flags the listener can read and write.
 */
package com.alterel.ui.junk;

class SwipeGuard {
	
	public boolean active;
	
	public boolean disabled;
	
	final JunkListViewListener listener;
	
	public boolean initialized;
	
	public boolean flagged;
	
	private boolean pendingValue;
	
	SwipeGuard(JunkListViewListener listener) {
		this.listener = listener;
		
		initialized = false;
		flagged = false;
		pendingValue = true;
		disabled = false;
		active = false;
	}
	
	/**
	 * Only the first call takes effect. Later calls are ignored unless initialized is set back to
	 * false from outside, which the public field allows.
	 */
	public void setPendingOnce(boolean val) {
		if (!initialized) {
			pendingValue = val;
			initialized = true;
		}
	}
	
	public void setValue(boolean val) {
		pendingValue = val;
	}
	
	public void clearPending() {
		if (!initialized) {
		}
	}
}
