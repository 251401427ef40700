/*
 * Runs on the looper of the thread that created the handler, turning message codes 1, 2 and 4 into
 * ScanDispatcher's state, data and start notifications.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {
	final ScanDispatcher owner;

	DispatchHandler(final ScanDispatcher owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message message) {
		final int scanType = message.arg1;
		final Bundle data = message.getData();
		final int curAction = data.getInt("cur_action");
		switch (message.what) {
		default: {
			break;
		}
		case 1: {
			// The filter is checked again against currentState as it stands when the message is
			// handled.
			if (this.owner.isDispatchable(this.owner.currentState, curAction)) {
				this.owner.notifyStateChanged(scanType, curAction);
			}
			break;
		}
		case 2: {
			if (this.owner.isDispatchable(this.owner.currentState, curAction)) {
				this.owner.notifyDataChanged(scanType, data);
			}
			break;
		}
		case 4: {
			this.owner.notifyStart();
			break;
		}
		}
	}
}
