/*
 * Entry points for abnormal-app detection: opening the detection screen, counting apps that start
 * often or use abnormal CPU, and running detection over them. Frequent-start apps come from the
 * AutostartCache singleton, and CPU apps come from the process CPU IPC service, merged with cloud
 * data by AbnormalCpuHelper. The detect methods gather non-empty package names and pass them to
 * HandleHelper.handleBatch, which runs on a new thread. The batch callback they supply notifies
 * the listener once both types have reported.
 */
package com.alterel.process.abnormaldetection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.watcher.AbnormalCpuApp;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AbnormalDetectionLauncher {
    /**
     * Only an Activity caller uses startActivityForResult and gets a result back; any other
     * context starts the screen plainly, and a null context does nothing.
     */
    public static void startDetectionActivity(Context context, int requestCode) {
        if(context != null) {
            AbnormalDetectionIntentBuilder builder = new AbnormalDetectionIntentBuilder(context);
            builder.setSource(1);
            Intent intent = builder.build();
            if(context instanceof Activity) {
                Activity activity = (Activity)context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

    /**
     * Returns 0 for a null context or a null list. The context is only null-checked, and
     * getFreqStartApps(false) may reload over IPC when the cache is stale.
     */
    public static int countFreqStartApps(Context context) {
        int result = 0;
        if(context != null) {
            AutostartCache cache = AutostartCache.getInstance();
            List apps = cache.getFreqStartApps(false);
            if(apps != null) {
                result = apps.size();
            }
        }

        return result;
    }

    public static int countCpuApps(Context context) {
        int result = 0;
        if(context != null) {
            List apps = loadCpuProcesses();
            if(apps != null) {
                result = apps.size();
            }
        }

        return result;
    }

    /**
     * Returns null when the IPC call throws RemoteException; otherwise it returns the service's
     * list as processed by getCpuAppsWithCloudData.
     */
    public static List loadCpuProcesses() {
        IProcessCpuManager service = (IProcessCpuManager) IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);
        List list = null;

        try {
            list = AbnormalCpuHelper.getCpuAppsWithCloudData(service.getAbnormalCpuApps());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * A null listener skips everything. If the cache is empty, packages stays null and handleBatch
     * is still called, with the frequent-start packages as its fourth argument and null for the
     * CPU list.
     */
    public static void detectFreqStartApps(BatchDoneListener listener, CancelToken token) {
        if(listener != null) {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            List packages = null;
            List items = AutostartCache.getInstance().getFreqStartApps(false);
            if(items != null && !items.isEmpty()) {
                packages = new ArrayList();
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    FreqStartApp item = (FreqStartApp)iterator.next();
                    // Null items and items with an empty package name are left out, so the list
                    // may be shorter than the cache.
                    if(item != null && !TextUtils.isEmpty(item.pkgName)) {
                        packages.add(item.pkgName);
                    }
                }
            }

            // FreqStartBatchCallback calls the listener only after results for both FREQSTART and
            // CPU types have arrived.
            HandleCallback handler = new FreqStartBatchCallback(listener);
            AbnormalDetectionUtils.HandleHelper.handleBatch(token, handler, app, packages, null);
        }

    }

    /**
     * Follows the detectFreqStartApps pattern but fetches the CPU list itself; a RemoteException
     * leaves sources null, so null is passed as the CPU package list, the fifth argument.
     */
    public static void detectCpuApps(BatchDoneListener listener, CancelToken token) {
        if(listener != null) {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            List sources = null;
            IProcessCpuManager service = (IProcessCpuManager) IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);

            try {
                sources = AbnormalCpuHelper.getCpuAppsWithCloudData(service.getAbnormalCpuApps());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            List packages = null;
            if(sources != null && !sources.isEmpty()) {
                packages = new ArrayList();
                Iterator iterator = sources.iterator();

                while(iterator.hasNext()) {
                    // Entries that are null, have no cpu app, or have an empty package name are
                    // skipped.
                    AbnormalCpuEntry entry = (AbnormalCpuEntry)iterator.next();
                    if(entry != null) {
                        AbnormalCpuApp abnormalApp = entry.getCpuApp();
                        if(abnormalApp != null && !TextUtils.isEmpty(abnormalApp.packageName)) {
                            packages.add(abnormalApp.packageName);
                        }
                    }
                }
            }

            HandleCallback handler = new CpuBatchCallback(listener);
            AbnormalDetectionUtils.HandleHelper.handleBatch(token, handler, app, null, packages);
        }

    }
}
