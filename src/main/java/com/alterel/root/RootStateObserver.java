/*
 * Receives RootStateManager's base state when added and on each notifyObservers call.
 */
package com.alterel.root;

public interface RootStateObserver {
	public void onStatusChanged(int baseState);
}
