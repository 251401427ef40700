/*
 * Callback contract for CPU readings, with a local Stub base so that in-process listeners can be
 * passed around as binders.
 */
package com.alterel.watcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives CpuWatcher's readings: the system CPU load and each app found keeping the CPU busy.
 */
public interface IProcessCPUEventListener extends IInterface {

    void onCpuUsage(float cpuRatio, long timestamp) throws RemoteException;

    void onAbnormalCpuApp(AbnormalCpuApp app) throws RemoteException;

    /** Local implementation base; its binder identifies the listener. */
    abstract class Stub extends Binder implements IProcessCPUEventListener {

        public Stub() {
            // attachInterface ties this object to the descriptor, so queryLocalInterface with that
            // descriptor returns this object itself rather than a proxy.
            attachInterface(this, "com.alterel.watcher.IProcessCPUEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
