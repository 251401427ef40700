package com.alterel.service;

import android.os.Handler;
import android.os.Message;

import com.alterel.funcrecommend.FuncRecomManager;

/**
 * Message 1 starts a scan only when a junk scan is due. Message 0 always stops it.
 */
class BgScanHandlerCallback implements Handler.Callback {
	final PermanentService service;
	BgScanHandlerCallback(PermanentService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (FuncRecomManager.isJunkScanDue()) {
				BgScanService.start();
			}
			break;
		case 0:
			BgScanService.stop();
			break;
		default:
			break;
		}
		// Returns true for every message, unknown ones included, so none reach the handler's own
		// handleMessage.
		return true;
	}
}
