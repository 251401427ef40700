/*
 * Defines a remote interface for reading CPU usage, temperature and lists of flagged apps, and for
 * sending per-package notices, as a Stub and Proxy pair. Proxy packs each call into a Parcel
 * headed by the descriptor token, sends it through SocketBinderClient and unpacks the reply.
 * Stub.onTransact checks that token, dispatches on the transaction code to the subclass's methods,
 * and writes the exception header before any result. Both sides depend on the same code numbers
 * and the same order of arguments and replies.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.watcher.AbnormalCpuApp;
import com.drarivik.duba.socketbinder.SocketBinderClient;

import java.util.List;

/**
 * The CPU manager of the service process (ProcessCPUWatcher), called from the other processes
 * through Stub.Proxy over the IPC socket.
 */
public interface IProcessCpuManager extends IInterface {

    List getAbnormalCpuApps() throws RemoteException;

    List getAbnormalApps() throws RemoteException;

    float getCpuUsage() throws RemoteException;

    float getSystemCpuUsage() throws RemoteException;

    float getCpuRatio() throws RemoteException;

    float getTemperature(int type) throws RemoteException;

    void removeAbnormalApp(String packageName) throws RemoteException;

    void ignoreApp(String packageName) throws RemoteException;

    void onProcessKilled(String packageName) throws RemoteException;

    void onCpuAbnormalHandled(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IProcessCpuManager {
        public static final String DESCRIPTOR = "com.alterel.synipc.IProcessCpuManager";

        /**
         * Codes are FIRST_CALL_TRANSACTION (1) plus 0 through 9, so they run from 1 to 10 without
         * gaps. The range check in onTransact and its default branch both rely on that contiguity.
         */
        static final int TRANSACTION_getAbnormalCpuApps = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getAbnormalApps = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCpuUsage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSystemCpuUsage = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCpuRatio = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getTemperature = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeAbnormalApp = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_ignoreApp = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onProcessKilled = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onCpuAbnormalHandled = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A descriptor query carries no interface token, so it is answered before the range
            // check and without enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Any code outside 1..10, for example 11, goes to Binder's own handler and never
            // reaches the switch.
            if (code < TRANSACTION_getAbnormalCpuApps || code > TRANSACTION_onCpuAbnormalHandled) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getAbnormalCpuApps:
                case TRANSACTION_getAbnormalApps:
                    // Both list queries share one reply layout. It is written with writeTypedList
                    // and read back by Proxy.readApps with AbnormalCpuApp.CREATOR.
                    List apps = code == TRANSACTION_getAbnormalCpuApps ? getAbnormalCpuApps() : getAbnormalApps();
                    reply.writeNoException();
                    reply.writeTypedList(apps);
                    return true;
                case TRANSACTION_getCpuUsage:
                case TRANSACTION_getSystemCpuUsage:
                case TRANSACTION_getCpuRatio:
                    float value = code == TRANSACTION_getCpuUsage ? getCpuUsage()
                            : code == TRANSACTION_getSystemCpuUsage ? getSystemCpuUsage() : getCpuRatio();
                    reply.writeNoException();
                    reply.writeFloat(value);
                    return true;
                case TRANSACTION_getTemperature:
                    // The int is the only payload after the token, matching Proxy.getTemperature,
                    // which writes just type.
                    float temperature = getTemperature(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(temperature);
                    return true;
                // Only codes 7 to 10 get here, because the range check and the cases above take
                // the rest. Each carries one package-name string, and the final else serves code
                // 10.
                default:
                    String packageName = data.readString();
                    if (code == TRANSACTION_removeAbnormalApp) {
                        removeAbnormalApp(packageName);
                    } else if (code == TRANSACTION_ignoreApp) {
                        ignoreApp(packageName);
                    } else if (code == TRANSACTION_onProcessKilled) {
                        onProcessKilled(packageName);
                    } else {
                        onCpuAbnormalHandled(packageName);
                    }
                    reply.writeNoException();
                    return true;
            }
        }

        public static class Proxy implements IProcessCpuManager {
            /**
             * Every call goes through this client. The proxy holds no IBinder, so asBinder has
             * nothing to return.
             */
            private final SocketBinderClient remote;

            public Proxy(SocketBinderClient remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            /**
             * Returns the reply positioned after the exception header, and the caller must recycle
             * it. data is recycled here in every case, including failure, so callers must not
             * touch it afterwards. readException rethrows any exception the Stub recorded in the
             * reply.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(DESCRIPTOR, code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Every request starts with this token because Stub.onTransact calls enforceInterface
             * before reading any argument.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private List readApps(int code) throws RemoteException {
                Parcel reply = call(code, start());
                try {
                    // A -1 count, written when the server list is null, comes back as null rather
                    // than an empty list.
                    return reply.createTypedArrayList(AbnormalCpuApp.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Takes an already prepared data parcel so that getTemperature can append its int
             * first. The reply holds a single float after the header.
             */
            private float readFloat(Parcel data, int code) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                }
            }

            private void sendPackage(int code, String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                // Nothing is returned, so the reply is recycled as soon as call has checked its
                // exception header.
                call(code, data).recycle();
            }

            @Override
            public List getAbnormalCpuApps() throws RemoteException {
                return readApps(TRANSACTION_getAbnormalCpuApps);
            }

            @Override
            public List getAbnormalApps() throws RemoteException {
                return readApps(TRANSACTION_getAbnormalApps);
            }

            @Override
            public float getCpuUsage() throws RemoteException {
                return readFloat(start(), TRANSACTION_getCpuUsage);
            }

            @Override
            public float getSystemCpuUsage() throws RemoteException {
                return readFloat(start(), TRANSACTION_getSystemCpuUsage);
            }

            @Override
            public float getCpuRatio() throws RemoteException {
                return readFloat(start(), TRANSACTION_getCpuRatio);
            }

            @Override
            public float getTemperature(int type) throws RemoteException {
                Parcel data = start();
                data.writeInt(type);
                return readFloat(data, TRANSACTION_getTemperature);
            }

            @Override
            public void removeAbnormalApp(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_removeAbnormalApp, packageName);
            }

            @Override
            public void ignoreApp(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_ignoreApp, packageName);
            }

            @Override
            public void onProcessKilled(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_onProcessKilled, packageName);
            }

            @Override
            public void onCpuAbnormalHandled(String packageName) throws RemoteException {
                sendPackage(TRANSACTION_onCpuAbnormalHandled, packageName);
            }
        }
    }
}
