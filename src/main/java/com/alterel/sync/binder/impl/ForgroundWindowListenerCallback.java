/*
 * Declares the three events as a binder interface and implements the receiving side:
 * Stub.onTransact maps each transaction code to its method, and asInterface falls back to
 * ForgroundWindowListenerCallbackProxy for binders from other processes. Calls are synchronous,
 * since the sender waits until the method returns and the stub writes a no-exception reply. Stub
 * does not implement asBinder, so a subclass must supply it along with the three event methods.
 */
package com.alterel.sync.binder.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote callback for foreground window events: the app monitor started (primary), stopped
 * (secondary), or an app was launched (package).
 */
public interface ForgroundWindowListenerCallback extends IInterface {
	public void onPrimaryEvent() throws RemoteException;
	public void onPackageEvent(String pkg) throws RemoteException;
	public void onSecondaryEvent() throws RemoteException;

	public static abstract class Stub extends Binder
			implements
				ForgroundWindowListenerCallback {
		static final String DESCRIPTOR = "com.alterel.sync.binder.impl.ForgroundWindowListenerCallback";
		/**
		 * Codes 0 to 2 from FIRST_CALL_TRANSACTION must match the proxy's order.
		 */
		static final int TRANSACTION_onPrimaryEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onPackageEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onSecondaryEvent = (IBinder.FIRST_CALL_TRANSACTION + 2);
	
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.alterel.sync.binder.impl.ForgroundWindowListenerCallback
		 * interface, generating a proxy if needed.
		 */
		public static ForgroundWindowListenerCallback asInterface(
				IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Same-process binders return the local object; otherwise a proxy wraps it.
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ForgroundWindowListenerCallback))) {
				return ((ForgroundWindowListenerCallback) iin);
			}
			return new ForgroundWindowListenerCallbackProxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				// Descriptor queries are answered without enforceInterface.
				case INTERFACE_TRANSACTION : {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onPrimaryEvent : {
					// Checks the interface token written by the proxy and throws SecurityException
					// on a mismatch.
					data.enforceInterface(DESCRIPTOR);
					this.onPrimaryEvent();
					// Only success is written back; there is no return value to send.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onPackageEvent : {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					// The package name may be null if the sender wrote null.
					_arg0 = data.readString();
					this.onPackageEvent(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onSecondaryEvent : {
					data.enforceInterface(DESCRIPTOR);
					this.onSecondaryEvent();
					reply.writeNoException();
					return true;
				}
			}
			// Unknown codes go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
