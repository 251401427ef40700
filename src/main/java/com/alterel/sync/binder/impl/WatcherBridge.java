/*
 * Adapts app monitor events to the owning listener: monitor start becomes a primary event, each
 * launched package a package event, and monitor stop a secondary event.
 */
package com.alterel.sync.binder.impl;

import com.alterel.watcher.AppMonitorListener;

class WatcherBridge implements AppMonitorListener {
	@Override
	public void onMonitorStart() {
		owner.notifyPrimaryEvent();
	}

	@Override
	public void onAppLaunched(String pkg) {
		owner.notifyPackageEvent(pkg);
	}

	@Override
	public void onMonitorStop() {
		owner.notifySecondaryEvent();
	}

	final ForgroundWindowListenerImpl owner;

	WatcherBridge(ForgroundWindowListenerImpl _owner)   {
		owner = _owner;
	}
}
