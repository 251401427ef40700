/*
 * Keeps an in-memory list of the apps that start most often, read from the autostart IPC service.
 * getFreqStartApps reloads when asked to, when the last load is five minutes old, or when the
 * clock has moved back. It returns a fresh list so callers cannot change the cached one. A
 * separate list of pending package names is kept for callers to add, read and clear. The single
 * instance comes from AutostartCacheHolder, and all methods lock on it.
 */
package com.alterel.process.abnormaldetection;

import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IpcServiceManager;
import com.conflit.check.CmDumpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AutostartCache {
    /**
     * After a reload it holds at most three entries, in sorted order.
     */
    private final List freqStartApps = new ArrayList(6);
    private final List pendingPackages = new ArrayList();
    /**
     * Starts at 0, so the first non-forced call sees an elapsed time far above 300000 ms and
     * reloads.
     */
    private long lastRefreshTime;

    public static AutostartCache getInstance() {
        return AutostartCacheHolder.instance;
    }

    AutostartCache() {
    }

    public synchronized List getFreqStartApps(boolean forceRefresh) {
        List result;
        // Non-CN builds on API 10 or lower always get an empty list, not null, and the cache is
        // never touched.
        if(!CmDumpConfig.isCnBuild() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            result = new ArrayList();
        } else {
            long now = System.currentTimeMillis();
            if(forceRefresh) {
                this.reloadFreqStartApps();
                this.lastRefreshTime = now;
                // copyList turns an empty cache into null, so callers here get null where the
                // old-API branch gives an empty list.
                result = this.copyList(this.freqStartApps);
            } else {
                // Example: last refresh at 1,000,000 ms and now at 1,250,000 gives 250,000, so the
                // cached list is used; at 1,300,000 the gap equals 300,000 and a reload happens.
                long elapsed = now - this.lastRefreshTime;
                // reload when the cache is older than five minutes or the clock went back
                if(elapsed < 0L || elapsed >= 300000L) {
                    this.reloadFreqStartApps();
                    this.lastRefreshTime = now;
                }

                result = this.copyList(this.freqStartApps);
            }
        }

        return result;
    }

    /**
     * Finds the entry through indexOf with a probe that has only pkgName set, so it matches only
     * if FreqStartApp.equals compares that field. A later reload brings the app back if the
     * service still reports it.
     */
    public void removeFreqStartApp(String pkg) {
        if(!TextUtils.isEmpty(pkg)) {
            FreqStartApp target = new FreqStartApp();
            target.pkgName = pkg;
            synchronized(this) {
                int index = this.freqStartApps.indexOf(target);
                if(index != -1) {
                    this.freqStartApps.remove(index);
                }
            }
        }

    }

    /**
     * Duplicates are allowed, so a package added twice appears twice.
     */
    public synchronized void addPendingPackage(String pkg) {
        if(!TextUtils.isEmpty(pkg)) {
            this.pendingPackages.add(pkg);
        }

    }

    /**
     * Returns null rather than an empty list when nothing is pending, and otherwise a new list
     * that later adds and clears do not affect.
     */
    public synchronized List getPendingPackages() {
        ArrayList result;
        if(this.pendingPackages.isEmpty()) {
            result = null;
        } else {
            result = new ArrayList();
            Iterator iterator = this.pendingPackages.iterator();

            while(iterator.hasNext()) {
                String pkg = (String)iterator.next();
                if(!TextUtils.isEmpty(pkg)) {
                    result.add(pkg);
                }
            }
        }

        return result;
    }

    public synchronized void clearPendingPackages() {
        this.pendingPackages.clear();
    }

    /**
     * The cache is cleared before fetching, so a failed fetch leaves it empty; the caller still
     * updates lastRefreshTime, so the empty result is kept for five minutes.
     */
    private synchronized void reloadFreqStartApps() {
        this.freqStartApps.clear();
        List temp = this.fetchFreqStartApps();
        if(temp != null) {
            Iterator iterator = temp.iterator();

            while(iterator.hasNext()) {
                FreqStartApp app = (FreqStartApp)iterator.next();
                this.freqStartApps.add(app);
            }
        }

    }

    /**
     * A RemoteException gives null. Collections.sort requires FreqStartApp to be Comparable, and
     * the sort order decides which three entries are kept.
     */
    private List fetchFreqStartApps() {
        IAutostartService service = (IAutostartService) IpcServiceManager.getInstance().getService(IpcServiceManager.autostartServiceName);

        List result = null;

        try {
            result = service.getFreqStartApps();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        int count = result == null?0:result.size();
        if(count > 0) {
            Collections.sort(result);
        }

        // keep only the first three entries
        if(count > 3) {
            // Removing from the end keeps the lower indexes stable; with 5 entries it removes
            // index 4 and then index 3.
            for(int i = count - 1; i >= 3; --i) {
                result.remove(i);
            }
        }

        return result;
    }

    /**
     * Copies only references, so the FreqStartApp objects are shared with the cache; an empty or
     * null source gives null.
     */
    private List copyList(List source) {
        ArrayList result;
        if(source != null && !source.isEmpty()) {
            result = new ArrayList(6);
            Iterator iterator = source.iterator();

            while(iterator.hasNext()) {
                FreqStartApp app = (FreqStartApp)iterator.next();
                result.add(app);
            }
        } else {
            result = null;
        }

        return result;
    }

}
