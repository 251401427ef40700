/*
 * Defines a one-call binder interface and both of its sides: Stub, extended by the serving object,
 * unpacks transactions in onTransact, and Proxy, returned by asInterface for a binder from another
 * process, packs the same call into a Parcel. Both sides must agree on DESCRIPTOR and the
 * transaction code, or enforceInterface rejects the call.
 */
package com.alterel.sync.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the binder container: hands out the binder of an interface by its name.
 */
public interface BinderObtainer extends IInterface {
	public IBinder getBinder(String name) throws RemoteException;

	public static abstract class Stub extends Binder implements BinderObtainer {
		static final String DESCRIPTOR = "com.alterel.sync.binder.BinderObtainer";
		static final int TRANSACTION_getBinder = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from the same process yields the local object, so calls skip parceling; a null
		 * binder gives null.
		 */
		public static BinderObtainer asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof BinderObtainer) {
				return (BinderObtainer) iin;
			}
			return new Proxy(obj);
		}

		@Override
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
				case TRANSACTION_getBinder : {
					data.enforceInterface(DESCRIPTOR);
					// The name is passed on as read, null included, and a null result is sent back
					// as a null binder.
					IBinder result = this.getBinder(data.readString());
					reply.writeNoException();
					reply.writeStrongBinder(result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements BinderObtainer {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public IBinder getBinder(String name) throws RemoteException {
				// Parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					remote.transact(TRANSACTION_getBinder, data, reply, 0);
					reply.readException();
					return reply.readStrongBinder();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
