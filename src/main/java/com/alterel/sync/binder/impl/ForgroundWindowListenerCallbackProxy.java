/*
 * Packs each event into a Parcel headed by the stub's DESCRIPTOR and sends it with flags 0, so
 * each call blocks until the other side replies; readException rethrows a failure the receiver
 * reported.
 */
package com.alterel.sync.binder.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a ForgroundWindowListenerCallback in another process: each call is one
 * transaction in the stub's order.
 */
class ForgroundWindowListenerCallbackProxy implements ForgroundWindowListenerCallback {
	private final IBinder remote;

	ForgroundWindowListenerCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * hasArg separates a null package, which is still written, from calls that carry no argument;
	 * the stub reads a string only for onPackageEvent.
	 */
	private void call(int code, String arg, boolean hasArg) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ForgroundWindowListenerCallback.Stub.DESCRIPTOR);
			if (hasArg) {
				data.writeString(arg);
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPrimaryEvent() throws RemoteException {
		call(ForgroundWindowListenerCallback.Stub.TRANSACTION_onPrimaryEvent, null, false);
	}

	@Override
	public void onPackageEvent(String pkg) throws RemoteException {
		call(ForgroundWindowListenerCallback.Stub.TRANSACTION_onPackageEvent, pkg, true);
	}

	@Override
	public void onSecondaryEvent() throws RemoteException {
		call(ForgroundWindowListenerCallback.Stub.TRANSACTION_onSecondaryEvent, null, false);
	}
}
