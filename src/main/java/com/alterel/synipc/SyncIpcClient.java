/*
 * Gives a process a handle to the sync IPC service. getInstance returns one lazily created client,
 * and getService returns a cached ISyncIpcService proxy, reconnecting when isReady returns false
 * or throws. connect first asks the ContentResolver for the type of the provider's /start URI,
 * then builds a fresh socket client and proxy. checkVersion compares the constant the service
 * returns from getCount with the client's own and kills the service process when they differ or
 * the call fails.
 */
package com.alterel.synipc;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppPreferences;
import com.drarivik.duba.socketbinder.SocketBinderClient;
import com.drarivik.duba.socketbinder.SocketBinderConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.Iterator;
import java.util.List;

public class SyncIpcClient {
    private static SyncIpcClient instance = null;
    private ISyncIpcService service = null;
    private SocketBinderClient socketClient = null;

    /**
     * Taken from the application singleton when the client is built. connect skips the provider
     * step if it is null, but restartIpcService needs it.
     */
    public Context context = MoSecurityApplication.getInstance();

    public synchronized static SyncIpcClient getInstance() {
        if (null == instance) {
            instance = new SyncIpcClient();
        }
        return instance;
    }

    private void connect()
    {
        if (context != null)
        {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse(SyncIPCPrvidor.baseUri+"/start");
            // The returned type is ignored; the call only reaches the provider behind baseUri
            // before the socket client is created.
            cr.getType(uri);

        }
        // Each connect replaces both the socket client and the proxy, and the previous pair is
        // dropped.
        socketClient = new SocketBinderClient( SocketBinderConfig.SOCKET_ADDRESS );
        if(socketClient!=null)
        {
        	service = new ISyncIpcService.Stub.Proxy(socketClient);
        }
    }
    
    /**
     * Kills only the first running process whose name contains the service suffix, after a 100 ms
     * pause, records the restart and returns. If no process matches, nothing happens.
     */
    private void restartIpcService()
    {
        Log.v("IPC", "RestartIPCService ");
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null && procs.size() > 0) {
                for (Iterator<RunningAppProcessInfo> iterator = procs.iterator(); iterator.hasNext();) {
                    RunningAppProcessInfo info = iterator.next();
                    if (info.processName.contains(ProcessRole.serviceSuffix)) {
                        SystemClock.sleep(100);
                        Process.killProcess(info.pid);
                        CommonUtils.recordRestart(context, 0);
                        return;
                    }
                }
            }
       }
    }

    public synchronized void checkVersion()
    {
        int lastCheckedVersion = AppPreferences.getInstance(context).getIpcLastCheckedVersion();
        // The stored value is overwritten before it is compared. With 0 (nothing stored) or the
        // same constant the method returns early. With any other stored value, say 5, it saves the
        // constant and asks the service, so the check runs once per change.
        AppPreferences.getInstance(context).setIpcLastCheckedVersion(10002036);
        if(lastCheckedVersion == 0 || lastCheckedVersion == 10002036)
            return;
        // May reconnect through getService before the constant is read.
        ISyncIpcService ipcSvr = getService();
        if(ipcSvr!=null)
        {
            try {
                int version = ipcSvr.getCount();
                Log.v("IPC", "Current service version "+ version + ", last check version "+lastCheckedVersion);
                if(version != 10002036)
                {
                    restartIpcService();
                }
            } catch (RemoteException e) {
                // A failed remote call is handled like a mismatched constant.
                restartIpcService();
            }                

        }
    }

    public synchronized ISyncIpcService getService()
    {
        // In the service process no socket is used, and each call returns a new
        // SyncIpcServiceImpl.
        if(ProcessRole.isServiceProcess()) {
            return new SyncIpcServiceImpl();
        }
        boolean connected = false;
        try
        {
            // isReady is a round trip. Any exception, not only RemoteException, leaves connected
            // false and forces a reconnect.
            if (service != null)
            {
                connected = service.isReady();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!connected)
        {
            connect();
        }
        // This can still be a proxy that cannot reach the service, because connect never tests the
        // link.
        return service;
    }

}
