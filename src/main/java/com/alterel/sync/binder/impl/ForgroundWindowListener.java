package com.alterel.sync.binder.impl;

import android.os.IInterface;

/**
 * Remote interface for registering callbacks for foreground window events.
 */
public interface ForgroundWindowListener extends IInterface {
	public void unregisterCallback(ForgroundWindowListenerCallback cb);
	public void registerCallback(ForgroundWindowListenerCallback cb);
	
}
