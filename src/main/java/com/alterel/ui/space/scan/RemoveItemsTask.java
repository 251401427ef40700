/*
 * Drops every listener queued in ignoredListeners from the manager's listener list, then empties
 * the queue, so the removals take effect when this task runs.
 */
package com.alterel.ui.space.scan;

import java.util.ArrayList;

class RemoveItemsTask implements Runnable {

	final SpaceScanManager owner;

	RemoveItemsTask(SpaceScanManager master) {
		owner = master;
	}

	@Override
	public void run() {
		for (CleanCallback listener : (ArrayList<CleanCallback>) owner.ignoredListeners) {
			owner.listeners.remove(listener);
		}

		owner.ignoredListeners.clear();
	}
}
