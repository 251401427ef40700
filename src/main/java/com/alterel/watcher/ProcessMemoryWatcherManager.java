/*
 * Singleton entry point to the process memory watcher. Only the service process builds a
 * ProcessMemoryWatcherImpl and a listener stub, and its start, stop and query calls go straight to
 * that instance. In other processes those calls do nothing or return null, while restartProcesses
 * is forwarded to the service through the sync IPC client.
 */
package com.alterel.watcher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;

import com.conflit.check.CmDumpConfig;
import com.alterel.synipc.SyncIpcClient;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.Iterator;
import java.util.List;

/**
 * Client side access to the process memory watcher.
 */
public class ProcessMemoryWatcherManager{

    private IProcessMemoryWatcher watcherImpl   = null; 
    private IProcessMemoryEventListener listener    = null;

    /**
     * -1 means not read yet; ProcessMemoryListenerStub fills it from cloud config on the first
     * abnormal PSS event.
     */
    int pssSwitchValue = -1;
    /**
     * When true, the listener stub samples abnormal PSS events at 25% instead of 10%.
     */
    boolean  useHighSampling = CmDumpConfig.isEnabled();
    
    protected ProcessMemoryWatcherManager(){
        if (ProcessRole.isServiceProcess()) {
            watcherImpl = new ProcessMemoryWatcherImpl();
            listener = new ProcessMemoryListenerStub(this);
        }
    }

    private static ProcessMemoryWatcherManager sInstance;
    /**
     * Synchronizing on the class makes concurrent first calls create only one instance.
     */
    public static ProcessMemoryWatcherManager getInstance(){
        synchronized(ProcessMemoryWatcherManager.class){
            if(sInstance == null){
                sInstance = new ProcessMemoryWatcherManager();
            }
            return sInstance;
        }
    }

    /**
     * Initialize, start watching the memory state and register a listener.
     */
    public void startWatching(){
        // The watch starts before the listener registers; a RemoteException from startWatch skips
        // registration silently.
        if (ProcessRole.isServiceProcess()) {
            try{
                watcherImpl.startWatch();
                watcherImpl.registerListener(listener);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Unitialize, unregister listener and stop watching the memory state
     */
    public void stopWatching(){
        // Reverse of startWatching: the listener is removed before the watch stops.
        if (ProcessRole.isServiceProcess()) {
            try{
                watcherImpl.unregisterListener(listener);
                watcherImpl.stopWatch();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Query the running process that matched the required package names.
     * @param packageNames
     * @return Process infos.
     */
    public List getProcesses(String packageNames, int flags){
        // Returns null outside the service process or on a RemoteException, so callers must handle
        // null.
        if (ProcessRole.isServiceProcess()) {
            try{
                return watcherImpl.getProcessList(packageNames, flags);
            } catch (RemoteException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Kill and restart processes with specified packages.
     * @param packageNames
     */
    public void restartProcesses(String packageNames, int flags){
        if (ProcessRole.isServiceProcess()) {
            // Each matched process is restarted by its process name through
            // ActivityManager.restartPackage; entries with a null name are skipped.
            List lst =  getProcesses(packageNames, flags);
            if (lst != null) {
                ActivityManager am = (ActivityManager)MoSecurityApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    for (Iterator it = lst.iterator(); it.hasNext(); ) {
                        ProcessInfoGeneric p = (ProcessInfoGeneric)it.next();
                        if (p.processName != null) {
                            am.restartPackage(p.processName);
                        }
                    }
                }
            }
        } else {
          // The request goes to the service over IPC, and a RemoteException is ignored.
          try {
              SyncIpcClient.getInstance().getService().restartProcesses(packageNames,flags);
          } catch (RemoteException e) {
          }
        }
    }
}
