/*
 * Carries scanner events onto the thread that built ScannerManager: message 6 reaches
 * StatusListener.onStatusChanged and message 7 reaches onItemResult, both keyed by the scan type
 * in arg1.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler {
	final ScannerManager manager;

	ManagerHandler(final ScannerManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(final Message message) {
		final int type = message.arg1;
		final Bundle data = message.getData();
		switch (message.what) {
		default: {
			break;
		}
		case 6: {
			this.manager.notifyStart(type);
			break;
		}
		case 7: {
			this.manager.notifyResult(type, data);
			break;
		}
		}
	}
}
