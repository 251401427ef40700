/*
 * Android calls it on the main thread when the bind completes or the service process dies; it
 * writes manager.binderService and manager.bound directly, so those fields are state shared with
 * BinderManager.
 */
package com.alterel.sync.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the connected binder container in the manager and notifies the waiting subscribers; a
 * lost connection lets the next register bind again.
 */
class BinderServiceConnection implements ServiceConnection {
	final BinderManager manager;

	BinderServiceConnection(BinderManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Stored before notifySubscribers so the notified listeners can already use it.
		manager.binderService = BinderObtainer.Stub.asInterface(service);
		manager.notifySubscribers();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.binderService = null;
		manager.bound = false;
	}
}
