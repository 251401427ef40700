/*
 * Receives RootStateManager's monitor state when added and on each notifyListeners call.
 */
package com.alterel.root;

public interface RootStateListener {
	void onStateChanged(int state);
}
