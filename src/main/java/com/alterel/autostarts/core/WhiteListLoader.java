/*
 * Background loader started by WhiteListManager.startLoading. It reads the CRC record file, then
 * adds default and input-method packages, then reads the user white and black lists from settings.
 */
package com.alterel.autostarts.core;

import android.os.Looper;

import com.ixvatra.security.update.UpdateFiles;

class WhiteListLoader extends Thread { // 线程构建白名单
	final WhiteListManager manager;

	WhiteListLoader(WhiteListManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!this.manager.loaded) {
			Looper.prepare();
			String loadFile = UpdateFiles.getAtsWhitelistPath();
			this.manager.loadFrom(loadFile);
			this.manager.loadDefaults(); // 形成一个白名单中列表
			this.manager.readLists(this.manager.whiteListPkgs,
					this.manager.blackListPkgs, this.manager.lock);
			// loaded is set last, so queries keep returning their not-loaded answers until every
			// step has finished.
			this.manager.loaded = true;
		}
	}
}
