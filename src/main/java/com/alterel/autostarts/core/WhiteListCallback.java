/*
 * Record listener passed to CrcFileParser by WhiteListManager.loadFrom. It stores the last
 * reported address as currentPkg and files each record into the manager's collections under the
 * manager's lock.
 */
package com.alterel.autostarts.core;

class WhiteListCallback implements RecordListener {
	final WhiteListManager manager;

	WhiteListCallback(WhiteListManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAddress(String address) {
		this.manager.currentPkg = address;
	}

	@Override
	public void onRecord(int name, int snum, byte flags) {
		synchronized (this.manager.lock) {
			// snum -1 puts name in the whitelist CRC set; any other value maps name to snum for
			// getSettings.
			if (-1 == snum)
				this.manager.whiteListUids.add(Integer.valueOf(name));
			else
				this.manager.uidMap.put(name, snum);
		}
	}
}
