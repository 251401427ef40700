/*
 * Keeps one registry per process that maps interface class names to service objects. In the
 * service process the maps hold real ProcessCPUWatcher and AutostartService instances. In any
 * other process they hold Stub.Proxy objects that share one SocketBinderClient. getInstance picks
 * a singleton by ProcessRole, the constructor fills the maps once, getService looks objects up by
 * name, and startAll first calls ProcessRole.checkServiceProcess before starting whatever
 * watcherMap holds.
 */
package com.alterel.synipc;

import android.os.IInterface;

import com.alterel.autostarts.core.AutostartService;
import com.alterel.watcher.ProcessCPUWatcher;
import com.drarivik.duba.socketbinder.SocketBinderClient;
import com.drarivik.duba.socketbinder.SocketBinderConfig;
import com.ixvatra.security.ProcessRole;

import java.util.Collection;

public class IpcServiceManager {
    /**
     * Map keys come from the interface class names, so clients and the service process register
     * and look up the same strings.
     */
    public final static String processCpuManagerName = IProcessCpuManager.class.getName();
    public final static String autostartServiceName = IAutostartService.class.getName();
    
    /**
     * Singleton for processes not in the service role, created under the class lock with a second
     * null check.
     */
    private static IpcServiceManager instance = null;
    /** The service process's own, where the host holds every process in one JVM (a test). */
    private static IpcServiceManager serviceInstance = null;
    
    /**
     * Holds every registered object, real service or proxy, keyed by interface name, and
     * getService reads only this map.
     */
    private util.collection.AppInfoMap serviceMap = new util.collection.AppInfoMap();
    /**
     * Filled only in the service process, so in a client process the loop in startAll finds
     * nothing to run.
     */
    private util.collection.AppInfoMap watcherMap = new util.collection.AppInfoMap();
    /**
     * Built for every instance, including the service-role one where no proxy uses it, and both
     * client proxies send through this single client.
     */
    private SocketBinderClient socketBinderClient = new SocketBinderClient(
            SocketBinderConfig.SOCKET_ADDRESS);
    
    /**
     * Makes the init/start pass in startAll happen once per instance.
     */
    private boolean initialized = false;
    
    public static IpcServiceManager getInstance() {
        // The service-role branch takes the lock on every call instead of double-checking, and it
        // keeps a separate singleton, so a JVM hosting both roles gets one manager per role.
        if (ProcessRole.isServiceProcess()) {
            synchronized (IpcServiceManager.class) {
                if (null == serviceInstance) {
                    serviceInstance = new IpcServiceManager();
                }
                return serviceInstance;
            }
        }
        if (null == instance) {
            synchronized (IpcServiceManager.class) {
                if (null == instance) {
                    instance = new IpcServiceManager();
                }
            }
        }
        return instance;
    }

    private IpcServiceManager(){
        initServices();
    }
    
    private void initServices(){
        // This is the same role test getInstance used, so the maps match the singleton this
        // instance was stored as.
        if(ProcessRole.isServiceProcess() == true ){
            ProcessCPUWatcher processCPUWatcher = new ProcessCPUWatcher();
            serviceMap.put(processCpuManagerName,processCPUWatcher);
            watcherMap.put(processCpuManagerName,processCPUWatcher);
            
            //Service for autostart
            AutostartService autostartService = new AutostartService();
            serviceMap.put(autostartServiceName, autostartService);
            watcherMap.put(autostartServiceName, autostartService);
        }else{
            IProcessCpuManager.Stub.Proxy proxy = new IProcessCpuManager.Stub.Proxy( socketBinderClient );
            serviceMap.put(processCpuManagerName,proxy);
            
            //clients
            IAutostartService.Stub.Proxy autostartServiceProxy = new IAutostartService.Stub.Proxy(socketBinderClient);
            serviceMap.put(autostartServiceName, autostartServiceProxy);
        }
    }
    
    public IInterface getService(String name){
        return (IInterface) serviceMap.get(name);
    }
    
    public synchronized void startAll(){
        ProcessRole.checkServiceProcess();
        
        if(!initialized) {
            // init runs before start on each service. If any call throws, initialized stays false,
            // so a later startAll reruns the whole loop, including services that already started.
            Collection<IpcService> res = watcherMap.values();
            for(IpcService obj : res) {
                obj.init();
                obj.start();
            }
            initialized = true;
        }
    }
}
