/*
 * Collects packages from one of three sources, tried in order. The first is the cached
 * abnormal-CPU list from the IProcessCpuManager service, the second a fresh CPU ranking from the
 * same service, the third recently used apps from AppInfoRepository. start resets the result list
 * and looks up the service, then runs notifyResult either on a new HandlerThread through
 * CpuScanTask or on the caller's thread. notifyResult passes ScanCallback a source code (0 none, 1
 * cache, 2 ranking, 3 recent) and the shared results list.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.alterel.model.AppInfo;
import com.alterel.dao.AppInfoRepository;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.watcher.AbnormalCpuApp;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class CpuAppLoader {
    private ScanOptions options;
    private ScanCallback callback;
    /**
     * Created anew by each start, filled by the loader that succeeds, and passed as the same
     * object to the callback.
     */
    private List results;
    private IProcessCpuManager cpuManager = null;

    public CpuAppLoader() {
    }

    /**
     * A null value is ignored, so an earlier value stays; setCallback behaves the same way.
     */
    public void setOptions(ScanOptions value) {
        if (value != null) {
            this.options = value;
        }
    }

    public void setCallback(ScanCallback value) {
        if (value != null) {
            this.callback = value;
        }
    }

    /**
     * Call after setOptions and setCallback. With async false the callback runs before start
     * returns; with true it runs later on the CpuScanThread worker.
     */
    public void start(boolean async) {
        this.results = new ArrayList();
        this.cpuManager = (IProcessCpuManager) IpcServiceManager
                .getInstance().getService(
                        IpcServiceManager.processCpuManagerName);
        // When no options were set, all three steps are enabled.
        if (this.options == null) {
            this.options = new ScanOptions();
            this.options.useCache = true;
            this.options.checkCpu = true;
            this.options.checkProcess = true;
        }
        if (async) {
            HandlerThread worker = new HandlerThread(
                    "CpuScanThread");
            worker.start();
            new Handler(worker.getLooper()).post(new CpuScanTask(this));
        } else {
            notifyResult();
        }
    }

    /**
     * The cache is tried first when useCache is set, and the time check only gates the ranking and
     * recent-app steps. Example: the cache is empty and the last clean was two minutes ago; 120000
     * ms is not above 300000, so nothing is loaded and source stays 0. Math.abs keeps a clock set
     * backwards measuring distance.
     */
    final void notifyResult() {
        int source = 0;
        if ((this.options.useCache) && (loadAbnormalCpuApps())) {
            source = 1;
        } else {
            long lastTime = AppSettings.getInstance(MoSecurityApplication.getInstance()).getLastCpuCleanTime();
            long pass = 300000L;
            // rescan only when the last clean is unknown or more than five minutes away
            if ((0L == lastTime)
                    || (Math.abs(System.currentTimeMillis() - lastTime) > pass)) {
                if ((this.options.checkCpu) && (loadCpuRanking())) {
                    source = 2;
                } else if ((this.options.checkProcess) && (loadRecentApps())) {
                    source = 3;
                }
            }
        }
        // Without a callback, results are still filled but nobody receives them.
        if (this.callback != null) {
            this.callback.onResult(source, this.results);
        }
    }

    /**
     * Copies only package names; a RemoteException counts the same as an empty list.
     */
    private boolean loadAbnormalCpuApps() {
        if (this.cpuManager == null)
            return false;
        List abnormalApps = null;
        try {
            abnormalApps = AbnormalCpuHelper.getFilteredCpuApps(this.cpuManager
                    .getAbnormalCpuApps());
        } catch (RemoteException e) {
            abnormalApps = null;
        }
        if ((abnormalApps == null) || (abnormalApps.size() <= 0)) {
            return false;
        } else {
            for (AbnormalCpuApp app : (List<AbnormalCpuApp>) abnormalApps) {
                CpuAppEntry entry = new CpuAppEntry();
                entry.pkgName = app.packageName;
                this.results.add(entry);
            }
        }
        return true;
    }

    /**
     * After duplicates are removed, copies cpu usage, duration (narrowed to int) and level, then
     * clears the service list.
     */
    private boolean loadCpuRanking() {
        if (this.cpuManager == null)
            return false;
        try {
            // cpuManager is known to be non-null here; a missing service returns false above.
            List apps = AbnormalCpuHelper
                    .filterExpiredCpuApps(this.cpuManager.getAbnormalCpuApps());
            if ((apps == null) || (apps.isEmpty())) {
                return false;
            } else {
                AbnormalCpuHelper.removeDuplicateApps(apps);
                for (AbnormalCpuApp app : (List<AbnormalCpuApp>) apps) {
                    CpuAppEntry entry = new CpuAppEntry();
                    entry.pkgName = app.packageName;
                    entry.cpuPercent = app.cpuUsage;
                    entry.duration = (int) app.duration;
                    entry.level = app.level;
                    this.results.add(entry);
                }
                apps.clear();
                return true;
            }
        } catch (RemoteException  e) {
            // A remote failure is logged and returns false, so notifyResult falls through to the
            // recent-app step if checkProcess is set.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks AppInfoRepository with the stored last clean time and 5, and copies only package names.
     */
    private boolean loadRecentApps() {
        boolean found = false;
        List apps = AppInfoRepository.getAppInfos(
                AppSettings.getInstance(MoSecurityApplication.getInstance()).getLastCpuCleanTime(),
                5);
        if ((apps != null) && (apps.size() > 0)) {
            for (AppInfo app : (List<AppInfo>) apps) {
                CpuAppEntry entry = new CpuAppEntry();
                entry.pkgName = app.getPackageName();
                this.results.add(entry);
            }
            apps.clear();
            found = true;
        }
        return found;
    }
}
