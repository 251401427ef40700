/*
 * Listens for connectivity broadcasts and reports the current network type to a ProgressListener;
 * register and unregister are idempotent and share the instance lock.
 */
package com.alterel.cleancloud.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * While registered, tells the listener the network type (see NetworkInfoHelper) after each
 * connectivity change, as onProgress(0, type).
 */
public class NetworkChangeNotifierAutoDetect extends BroadcastReceiver {
	private final ProgressListener listener;
	private final Context context;
	private final NetworkInfoHelper info;
	/**
	 * Keeps unregisterReceiver, which throws for a receiver that is not registered, from being
	 * called twice.
	 */
	private boolean registered = false;

	public NetworkChangeNotifierAutoDetect(ProgressListener listener, Context context) {
		this.listener = listener;
		this.context = context;
		this.info = new NetworkInfoHelper(context);
	}

	public synchronized void register() {
		if (!registered && context != null) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	public synchronized void unregister() {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	public int getNetworkType() {
		return info.getNetworkType();
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if (listener != null) {
			// The intent's contents are ignored; the type is read afresh when the broadcast
			// arrives.
			listener.onProgress(0, getNetworkType());
		}
	}
}
