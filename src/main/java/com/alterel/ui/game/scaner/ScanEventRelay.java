/*
 * Installed on every scanner, it forwards each event twice: as a message to ScannerManager's
 * handler for StatusListeners, and directly into the dispatcher for ScanObservers.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

class ScanEventRelay implements ScanStateListener {
	final ScannerManager manager;

	ScanEventRelay(final ScannerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onStateChanged(final int scanType, final int action) {
		final Bundle bundle = new Bundle();
		bundle.putInt("cur_action", action);
		// The action goes into the bundle, but ManagerHandler's case 6 reads only the scan type.
		this.manager.sendMessage(6, scanType, bundle);
		this.manager.dispatcher.onStateChanged(scanType, action);
	}

	@Override
	public void onDataReceived(final int scanType, final Bundle bundle) {
		this.manager.sendMessage(7, scanType, bundle);
		this.manager.dispatcher.onDataReceived(scanType, bundle);
	}
}
