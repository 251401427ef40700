/*
 * Binder contract of the memory watcher: start and stop sampling, add or drop event listeners, and
 * ask which packages to end to free a given amount of memory. Every call may cross processes, so
 * each one declares RemoteException.
 */
package com.alterel.watcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The process memory watcher of the service process: samples the memory of the running packages
 * and picks the ones to end when memory is needed.
 */
public interface IProcessMemoryWatcher extends IInterface {

    void startWatch() throws RemoteException;

    void stopWatch() throws RemoteException;

    void registerListener(IProcessMemoryEventListener listener) throws RemoteException;

    void unregisterListener(IProcessMemoryEventListener listener) throws RemoteException;

    /** Packages (ProcessInfoGeneric) to end so that requireReleaseKb become free. */
    List getProcessList(String beAssured, int requireReleaseKb) throws RemoteException;

    /** Local implementation base. */
    abstract class Stub extends Binder implements IProcessMemoryWatcher {

        public Stub() {
            // attachInterface ties this object to the descriptor, so a lookup in the same process
            // returns this object and not a proxy.
            attachInterface(this, "com.alterel.watcher.IProcessMemoryWatcher");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
