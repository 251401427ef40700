/*
 * Loads the entries for the activity's list type and posts them to the activity's handler as
 * message 4. It first takes the shared controller as recordStore and clears it when waitLoaded()
 * returns false. List types other than 1 and 2 post null.
 */
package com.alterel.autostarts.ui;

import android.os.Message;

import java.util.List;

class ListLoader implements Runnable {

	final AutostartListActivity activity;

	ListLoader(AutostartListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List records = null;
		activity.recordStore = AutostartManager.getInstance().getController();
		if (null != activity.recordStore
				&& !activity.recordStore.waitLoaded())
			activity.recordStore = null;
		switch (activity.listType) {
		case 1:
			// Flags 6 keep non-system items whose needsAttention() is true.
			records = AutostartManager.getInstance().getEntriesByFlags(6);
			break;

		case 2:
			// Flags 10 keep non-system items whose needsAttention() is false.
			records = AutostartManager.getInstance().getEntriesByFlags(10);
			break;
		}
		Message message = activity.handler.obtainMessage(4);
		message.obj = records;
		activity.handler.sendMessage(message);
	}
}
