/*
 * Declares four calls and both sides. Stub unpacks transactions in onTransact, sharing one branch
 * for the two list getters and one for the two package calls and picking the method by code. Proxy
 * wraps no IBinder: it sends the same Parcels through SocketBinderClient.transact with DESCRIPTOR
 * as an extra routing argument, and its asBinder returns null. Codes and Parcel layout must match
 * on both sides.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.autostarts.core.FreqStartApp;
import com.drarivik.duba.socketbinder.SocketBinderClient;

import java.util.List;

/**
 * The autostart service of the service process (apps that start themselves often), called from the
 * other processes through Stub.Proxy over the IPC socket.
 */
public interface IAutostartService extends IInterface {

    List getFreqApps() throws RemoteException;

    List getFreqStartApps() throws RemoteException;

    void removeFreqApp(String packageName) throws RemoteException;

    void onFreqStartHandled(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IAutostartService {
        public static final String DESCRIPTOR = "com.alterel.synipc.IAutostartService";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and both sides depend on this order.
         */
        static final int TRANSACTION_getFreqApps = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getFreqStartApps = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeFreqApp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFreqStartHandled = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getFreqApps:
                case TRANSACTION_getFreqStartApps:
                    data.enforceInterface(DESCRIPTOR);
                    // Both getters share this branch; writeTypedList needs Parcelable elements,
                    // which Proxy rebuilds as FreqStartApp, and a null list is written with length
                    // -1 and read back as null.
                    List apps = code == TRANSACTION_getFreqApps ? getFreqApps() : getFreqStartApps();
                    reply.writeNoException();
                    reply.writeTypedList(apps);
                    return true;
                case TRANSACTION_removeFreqApp:
                case TRANSACTION_onFreqStartHandled:
                    data.enforceInterface(DESCRIPTOR);
                    // One string argument, possibly null, is read for both package calls.
                    String packageName = data.readString();
                    if (code == TRANSACTION_removeFreqApp) {
                        removeFreqApp(packageName);
                    } else {
                        onFreqStartHandled(packageName);
                    }
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAutostartService {
            private final SocketBinderClient remote;

            public Proxy(SocketBinderClient remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            /**
             * The list calls send only the interface token; the reply holds the exception status
             * and then the typed list.
             */
            private List readApps(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Routed by DESCRIPTOR as well as by code, through the socket client instead
                    // of an IBinder.
                    remote.transact(DESCRIPTOR, code, data, reply, 0);
                    reply.readException();
                    // Elements are rebuilt with FreqStartApp.CREATOR, so the service side must
                    // write objects of that layout.
                    return reply.createTypedArrayList(FreqStartApp.CREATOR);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            /**
             * The package calls carry the token and then the name; the reply holds only the
             * exception status.
             */
            private void sendPackage(int code, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(DESCRIPTOR, code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; otherwise there is
                    // nothing more to read.
                    reply.readException();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public List getFreqApps() throws RemoteException {
                return readApps(TRANSACTION_getFreqApps);
            }

            @Override
            public List getFreqStartApps() throws RemoteException {
                return readApps(TRANSACTION_getFreqStartApps);
            }

            @Override
            public void removeFreqApp(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_removeFreqApp, packageName);
            }

            @Override
            public void onFreqStartHandled(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_onFreqStartHandled, packageName);
            }
        }
    }
}
