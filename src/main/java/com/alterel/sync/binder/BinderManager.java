/*
 * Process-wide singleton that binds to the permanent service on the first waiting register and
 * keeps subscribers in a list; once binderService is set, later registrations are answered at
 * once.
 */
package com.alterel.sync.binder;

import android.content.Context;
import android.content.Intent;

import com.alterel.service.PermanentService;

import java.util.ArrayList;
import java.util.Iterator;

class BinderManager {
	private static BinderManager instance = null;

	BinderObtainer binderService = null;
	boolean bound = false;
	private ArrayList pendingSubscribers = new ArrayList();

	private BinderManager() {

	}

	public static synchronized BinderManager getInstance() {
		if (instance == null) {
			instance = new BinderManager();
		}
		return instance;
	}

	public void register(Context context, BinderSubscriber subscriber) {
		
		// With a live service the subscriber is notified immediately and is never added to the
		// list.
		if (binderService != null) {
			subscriber.onConnected();
		} else {
			synchronized (pendingSubscribers) {
				pendingSubscribers.add(subscriber);
			}
			
			// The bound flag lets only the first waiting registration call bindService; the
			// application context keeps the binding from being tied to the caller.
			if (!bound) {
				bound = true;
				Context appContext = context.getApplicationContext();
				Intent intent = new Intent();
				intent.setClass(appContext, PermanentService.class);
				appContext.bindService(intent, new BinderServiceConnection(this), Context.BIND_AUTO_CREATE);
			}
		}
	}

	final synchronized void notifySubscribers() {
		synchronized (pendingSubscribers) {
			// Notified subscribers stay in the list, so another call notifies them again; only
			// unregister removes them.
			Iterator iter = pendingSubscribers.iterator();
			while (iter.hasNext()) {
				BinderSubscriber subscriber = (BinderSubscriber) iter.next();
				subscriber.onConnected();
			}
		}
	}

	public void unregister(BinderSubscriber subscriber) {
		synchronized (pendingSubscribers) {
			if (pendingSubscribers.contains(subscriber)) {
				pendingSubscribers.remove(subscriber);
			}
		}
	}
}
