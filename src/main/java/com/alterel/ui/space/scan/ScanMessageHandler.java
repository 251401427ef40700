/*
 * Handles scan messages on the manager's handler. Codes 1 and 4 pass items on, and codes 2, 8 and
 * 32 clear pending flags 0x1, 0x4 and 0x10, with 32 first rescanning the summary. Once no pending
 * tasks remain, listeners get event 4.
 */
package com.alterel.ui.space.scan;

import android.os.Handler;
import android.os.Message;

import com.drarivik.cleaner.bean.JunkInfoBase;

class ScanMessageHandler extends Handler {

	final SpaceScanManager owner;

	ScanMessageHandler(SpaceScanManager manager) {
		owner = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 0x1
			if (msg.obj instanceof JunkInfoBase) {
				owner.handleScanItem(msg.obj);
			}
			break;

		case 4: // 0x4
			owner.handleFoundItem(msg.obj);
			break;

		case 2: // 0x2
			owner.clearPendingFlag(0x1);
			break;

		case 8: // 0x8
			owner.clearPendingFlag(0x4);
			break;

		case 32: // 0x20
			if (owner.summaryGroup != null) {
				owner.summaryGroup.rescan();
			}
			owner.clearPendingFlag(0x10);
			break;

		default:
			// Unknown codes return here, so they never reach the completion check.
			return;
		}

		if (!owner.hasPendingTasks()) {
			owner.notifyListeners(
					4,
					(CleanDataWrapper) null);
		}
	}
}
