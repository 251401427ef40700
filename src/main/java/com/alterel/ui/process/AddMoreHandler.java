/*
 * Receives the sorted entry list posted from a background load as what 1 and swaps it into the
 * activity's apps list and adapter on the handler's thread. Messages are dropped once the weakly
 * held activity is gone.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

class AddMoreHandler extends Handler {
	final ProcessAddMoreActivity activity;
	private final WeakReference activityRef;

	@SuppressWarnings("unchecked")
	public AddMoreHandler(ProcessAddMoreActivity activity, ProcessAddMoreActivity ref) {
		this.activity = activity;
		activityRef = new WeakReference(ref);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		final ProcessAddMoreActivity activity = (ProcessAddMoreActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 0x01:
			if (null != msg.obj) {
				List<IgnoreEntry> source = (List<IgnoreEntry>) msg.obj;
				if (null != activity.apps && null != activity.adapter) {
					activity.apps.clear();
					activity.apps.addAll(source);
					// The posted list is emptied after copying, so the sender must not reuse it.
					source.clear();
					activity.adapter.setItems(this.activity.apps);
				}
			}
			break;
		}
	}
}
