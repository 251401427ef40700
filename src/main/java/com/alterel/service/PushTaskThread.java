/*
 * Shows one push notification on its own thread, chosen by pushType. A value of 2 shows the
 * long-unused notification with the application context, 3 builds and shows a junk push, and any
 * other value shows nothing.
 */
package com.alterel.service;

import com.alterel.push.JunkPushBuilder;
import com.alterel.push.LongUnusedPush;
import com.ixvatra.security.MoSecurityApplication;

class PushTaskThread extends Thread {
	final PermanentService service;
	final int pushType;
	PushTaskThread(PermanentService service, int pushType) {
		this.service = service;
		this.pushType = pushType;
	}

	@Override
	public void run() {
		if (pushType == 2) {
			MoSecurityApplication application = MoSecurityApplication.getInstance();
			LongUnusedPush.showLongUnusedNotification(application.getApplicationContext());
		} else if (pushType == 3) {
			JunkPushBuilder builder = new JunkPushBuilder();
			builder.showJunkPush();
		}
	}
}
