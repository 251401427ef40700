/*
 * Receives RootStateManager's combined state on each notifyWatchers call.
 */
package com.alterel.root;

public interface RootStateWatcher {
	void onWatchedStateChanged(int state);
}
