/*
 * Binder interface for registering and unregistering foreground-window callbacks; its Stub decodes
 * incoming transactions and dispatches them to the local implementation.
 */
package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ForgroundWindowListener extends IInterface {
	public void unregisterCallback(ForgroundWindowListenerCallback cb);
	public void registerCallback(ForgroundWindowListenerCallback cb);

	public static abstract class Stub extends Binder
			implements
				ForgroundWindowListener {
	
		private static final String DESCRIPTOR = "com.alterel.sync.binder.impl.ForgroundWindowListener";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; any client must send the same numbers, or
		 * calls reach the wrong method.
		 */
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
	
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// attachInterface lets queryLocalInterface return this object for the descriptor, so
			// same-process callers skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION :
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_unregisterCallback : {
					// enforceInterface rejects data whose leading descriptor does not match this
					// interface.
					data.enforceInterface(DESCRIPTOR);
					ForgroundWindowListenerCallback _arg0;
					// The callback arrives as a strong binder and is wrapped through the callback
					// stub's asInterface.
					_arg0 = ForgroundWindowListenerCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}case TRANSACTION_registerCallback : {
					data.enforceInterface(DESCRIPTOR);
					ForgroundWindowListenerCallback _arg0;
					_arg0 = ForgroundWindowListenerCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Unrecognised codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
