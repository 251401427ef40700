package com.alterel.ui.game.scaner;

import android.os.Bundle;

class ScanEventRelay implements ScanStateListener {
	final ScannerManager manager;

	ScanEventRelay(final ScannerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onStateChanged(final int n, final int n2) {
		final Bundle bundle = new Bundle();
		bundle.putInt("cur_action", n2);
		this.manager.sendMessage(6, n, bundle);
		this.manager.dispatcher.onStateChanged(n, n2);
	}

	@Override
	public void onDataReceived(final int n, final Bundle bundle) {
		this.manager.sendMessage(7, n, bundle);
		this.manager.dispatcher.onDataReceived(n, bundle);
	}
}
