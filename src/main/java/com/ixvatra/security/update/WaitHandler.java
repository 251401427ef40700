/*
 * Relays a due check result from ProgressWaitController to UpdateDialogHelper's handler as what 0,
 * checking cancelled again since the message may have waited up to a second.
 */
package com.ixvatra.security.update;

import android.os.Handler;
import android.os.Message;

class WaitHandler extends Handler {
	final ProgressWaitController owner;

	WaitHandler(ProgressWaitController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !owner.cancelled)
			Message.obtain(owner.owner.handler, 0,owner).sendToTarget();
	}
}
