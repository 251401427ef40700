/*
 * Callback contract for memory events, with a local Stub base so that in-process listeners can be
 * passed around as binders.
 */
package com.alterel.watcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives ProcessMemoryWatcherImpl's events: the end of a sampling round and each package whose
 * memory grew abnormally.
 */
public interface IProcessMemoryEventListener extends IInterface {

    void onMemoryAlert() throws RemoteException;

    void onAbnormalPss(ProcessInfoAbnormalPss abnormalPss) throws RemoteException;

    /** Local implementation base. */
    abstract class Stub extends Binder implements IProcessMemoryEventListener {

        public Stub() {
            // attachInterface ties this object to the descriptor, so queryLocalInterface with that
            // descriptor returns this object itself rather than a proxy.
            attachInterface(this, "com.alterel.watcher.IProcessMemoryEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
