/*
 * ReadyCheck whose answer is the boolean fixed at construction; isReady does not read the held
 * manager.
 */
package com.alterel.util;

class ConstantCondition implements ReadyCheck {

	final AppInfoCacheMgr cacheMgr;
	private boolean enabled;

	public ConstantCondition(AppInfoCacheMgr cacheMgr, boolean status) {
		this.cacheMgr = cacheMgr;
		this.enabled = status;
	}

	@Override
	public boolean isReady() {
		return enabled;
	}

}
