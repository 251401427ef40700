/*
 * Holds cached process-list state and the bookkeeping that decides whether a cached memory reading
 * can still be shown. There are two separate validity checks: isValid compares cacheTime with
 * cacheTimeout, while isCacheValid uses lastUpdateTime, timeoutMs and the open and background
 * times kept in settings. The clean path calls setPendingSize and touch after killing processes,
 * and removePackage drops a killed package from the list. Only processMap is guarded by the lock.
 */
package com.alterel.func.process;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.dao.AppInfoRepository;
import com.alterel.prefs.AppSettings;
import com.alterel.util.OpLog;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessMemoryCache {

    private List processList = null;
    private Map processMap = null;
    private long cacheTime = 0;
    private long cacheTimeout = 0;
    private Object lock = new Object();

    private boolean clearOnReset = false;

    private static ProcessMemoryCache instance = null;

    public static ProcessMemoryCache getInstance() {
        if (null == instance) {
            instance = new ProcessMemoryCache();
        }
        return instance;
    }

    private ProcessMemoryCache() { }

    public void clear() {
        cacheTime = 0;
        processList = null;
        synchronized (lock) {
            processMap = null;
        }
    }

    public void clearIfNeeded() {
        if (clearOnReset) {
            clear();
        }
    }

    /**
     * True only when cacheTime is positive and fewer than cacheTimeout milliseconds have passed
     * since it.
     */
    public boolean isValid() {
        return ((0 < cacheTime)
                && ((System.currentTimeMillis() - cacheTime) < cacheTimeout));
    }

    /**
     * 指定された包名を持つProcessModelオブジェクトを削除する
     */
    public void removePackage(String pkg) {
        if (null != processList) {
            if (!TextUtils.isEmpty(pkg)) {
                // Removal goes through the iterator so the list can change while it is walked;
                // every matching entry is removed, not only the first.
                for(Iterator iter = processList.iterator();iter.hasNext();){
                    ProcessModel model = (ProcessModel) iter.next();
                    if (null != model) {
                        if (model.getPackageName().equals(pkg)) {
                            iter.remove();
                        }
                    }
                }
            }
        }
    }

    private long pendingSize = 0;

    public void setPendingSize(long size) {
        pendingSize = size;
    }

    /**
     * 在清理过程中想及时更新缓存的内存数时调用。
     */
    public void addPendingSize(long size) {
        // Counts memory freed by a clean in progress; the clean callback resets it with
        // setPendingSize(0) once it has sent the new total.
        pendingSize += size;
    }

    public void subtractPendingSize(long size) {
        pendingSize -= size;
    }

    public long getPendingSize() {
        return pendingSize;
    }

    private long lastUpdateTime = 0;
    private long timeoutMs = 0;
    private boolean returnedFromExit = false;

    public void touch() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public void updateTimeout(long timeout) {
        lastUpdateTime = System.currentTimeMillis();
        timeoutMs = timeout;
    }

    public void setFromExit(boolean exitFlag) {
        returnedFromExit = exitFlag;
        // Changing the exit state also resets the timeout to the short cache time.
        setTimeoutMs(getShortCacheTime());
    }

    public void setTimeoutMs(long timeout) {
        timeoutMs = timeout;
    }

    /**
     * Both cache times come from cloud config and default to 300000 ms, five minutes.
     */
    public synchronized long getLongCacheTime() {

        return CloudConfigReader.getLong("process_settings",
                "process_cache_long",
                300000L);
    }

    public synchronized long getShortCacheTime() {
        return CloudConfigReader.getLong("process_settings",
                "process_cache_short",
                300000L);
    }

    public boolean isCacheValid() {
        boolean ret = false;
        // A cache that was never touched is invalid.
        if (0 < lastUpdateTime) {
            ret = true;
            String pkg = MoSecurityApplication.getInstance().getPackageName();
            long lastOpenTime = AppInfoRepository.getLastOpenTime(pkg);
            // After a return from exit, the flag is cleared here and in settings, and the cache
            // stays valid only if the app was opened less than timeoutMs ago; e.g. with timeoutMs
            // 300000, an open 200 seconds ago keeps it valid.
            if (returnedFromExit) {
                ret = false;
                returnedFromExit = false;
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setReturnedFromExit(false);
                long time = System.currentTimeMillis() - lastOpenTime;
                if (time < timeoutMs) {
                    ret = true;
                }
                if (!ret) {
                        OpLog.b("MemoryCache", "MemoryLast-->exit time out,cache invalid");
                }

            }
            else {
                boolean backgroundFlag = AppSettings.getInstance(MoSecurityApplication.getInstance()).isBackgroundEnabled();
                long backgroundTime = AppSettings.getInstance(MoSecurityApplication.getInstance()).getBackgroundTime();
                // Otherwise the cache is invalidated when backgrounding is enabled, an open time
                // is known and the background time falls more than timeoutMs after that open.
                if (backgroundFlag && 0 < lastOpenTime && (backgroundTime - lastOpenTime) > timeoutMs) {
                        OpLog.b("MemoryCache", "MemoryLast-->background time out,cache invalid");
                    ret = false;
                }
            }
        }
        return ret;
    }

    public boolean isLoaded() {
        return isValid();
    }

    public void removeProcess(String pkg) {
        removePackage(pkg);
    }
}
