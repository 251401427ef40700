/*
 * Background thread that saves a true state flag for one group position in the app settings, so
 * this write happens off the handler's thread.
 */
package com.alterel.functionactivity;

import com.alterel.prefs.AppSettings;

class AppStateSaveThread extends Thread {

	final int position;
	final SpaceManagerHandler handler;

	AppStateSaveThread(SpaceManagerHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void run() {
		AppSettings.getInstance(handler.activity.activity.getApplicationContext()).setGroupState(this.position, true);
	}
}
