/*
 * Lazily builds one shared NetworkInfoHelper from the stored application context on the first
 * synchronized call and reuses it afterwards.
 */
package com.alterel.cleancloud.core;

import com.alterel.cleancloud.core.base.NetworkInfoHelper;

public class SharedBaseHolder {

	private static NetworkInfoHelper instance = null;

	public synchronized static NetworkInfoHelper getInstance() {
		if (instance == null) {
			instance = new NetworkInfoHelper(AppContextHolder.getContext());
		}
		
		return instance;
	}
}
