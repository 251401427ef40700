/*
 * Unregisters the activity's close receiver, builds the sorted entry list from the map it returns,
 * and posts that list as what 1 to the controller handler, which copies the list and then empties
 * it.
 */
package com.alterel.ui.process;

import android.os.Message;

import util.collection.AppInfoMap;

import java.util.List;

class ProcessListLoadTask implements Runnable {
	final ProcessAddMoreActivity activity;
	
	ProcessListLoadTask(ProcessAddMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppInfoMap unregister = activity.unregisterCloseReceiver();
		List<IgnoreEntry> list = activity.buildSortedList(unregister);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = list;
		activity.controller.sendMessage(msg);
	}
	
}
