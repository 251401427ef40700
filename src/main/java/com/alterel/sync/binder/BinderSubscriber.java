/*
 * Wraps a ready listener: bind registers it with the binder manager, which later calls onConnected
 * to forward onBinderReady, and unbind removes it from the waiting list.
 */
package com.alterel.sync.binder;

import android.content.Context;

public class BinderSubscriber {
	
	private BinderReadyListener listener = null;
	
	
	public BinderSubscriber(BinderReadyListener readyListener) {
		listener = readyListener;
	}
	
	public void bind(Context context) {
		BinderManager.getInstance().register(context, this);
	}
	
	final void onConnected() {
		listener.onBinderReady();
	}
	
	public void unbind() {
		BinderManager.getInstance().unregister(BinderSubscriber.this);
	}
}
