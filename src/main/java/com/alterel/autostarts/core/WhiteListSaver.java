/*
 * Background task posted by WhiteListManager.saveLists that writes the given white and black lists
 * to AppSettings as '#'-joined strings.
 */
package com.alterel.autostarts.core;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

class WhiteListSaver implements Runnable {
	final WhiteListManager manager;
	final List whiteList;
	final List blackList;

	WhiteListSaver(WhiteListManager manager, List white, List black) {
		this.manager = manager;
		this.whiteList = white;
		this.blackList = black;
	}

	@Override
	public void run() {
		Context ctx = MoSecurityApplication.getInstance()
				.getApplicationContext();
		// joinList gives null for an empty list. Null and empty are both stored as "", so clearing
		// a list still overwrites the old value.
		String val = this.manager.joinList(this.whiteList);
		if (TextUtils.isEmpty(val)) {
			AppSettings.getInstance(ctx).setWhiteList("");
		} else {
			AppSettings.getInstance(ctx).setWhiteList(val);
		}
		val = this.manager.joinList(this.blackList);
		if (TextUtils.isEmpty(val))
			AppSettings.getInstance(ctx).setBlackList("");
		else
			AppSettings.getInstance(ctx).setBlackList(val);
	}
}
