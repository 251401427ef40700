/*
 * Static access point for four whitelists: task, cache, residual file and junk APK. Each list has
 * its own DAO, created lazily from the application context, and its own lock that every public
 * method of that list holds around its DAO calls. Calls on one list are therefore serialized,
 * while different lists do not block each other. Task changes also clear the process list cache,
 * and updateTaskState adjusts the pending memory size in ProcessMemoryCache.
 */
package com.alterel.settings;

import android.content.Context;

import com.alterel.dao.AppFlagUtils;
import com.alterel.dao.CacheWhiteListDAO;
import com.alterel.dao.DaoManager;
import com.alterel.dao.JunkApkWhiteListDAO;
import com.alterel.dao.ResidualFileWhiteListDAO;
import com.alterel.dao.TaskWhiteListDAO;
import com.alterel.dao.TaskWhiteListMetaData;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.util.OpLog;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhiteListManager {

    /**
     * Created on first use by getTaskDao; read or written only while taskLock is held.
     */
    private static TaskWhiteListDAO taskDao = null;
    private static Object taskLock = new Object();

    public static int getTaskCount() {
        synchronized (taskLock) {
            return getTaskDao().countActive();
        }
    }

    public static List getTaskItems() {
        synchronized (taskLock) {
            // Each active entry becomes a ProcessModel with the package name, the title as label
            // and the mark as uid, in the same order; an empty DAO result gives an empty list.
            List wtl = getTaskDao().getActiveEntries();
            List pml = new ArrayList(wtl.size());
            Iterator iterator = wtl.iterator();
            // The loop ends only through the return, once the iterator is exhausted.
            do {
                if (!iterator.hasNext()) {
                    return pml;
                }
                TaskWhiteListMetaData data = (TaskWhiteListMetaData) iterator.next();
                ProcessModel pm = new ProcessModel();
                pm.setPackageName(data.getPkgName());
                pm.setLabel(data.getTitle());
                pm.setUid(data.getMark());
                pml.add(pm);
            } while (true);
        }
    }

    /*
     * 暂定写数据任务状态
     */
    public static void setTaskEnabled(boolean enabled) {
        synchronized (taskLock) {
            // The enabled flag is passed unchanged to setDeferWrites.
            getTaskDao().setDeferWrites(enabled);
        }
    }

    public static int updateTaskState(ProcessModel model, boolean state) {
        synchronized (taskLock) {
            TaskWhiteListDAO dao = getTaskDao();
            // The stored state for the package is read, recomputed by selectFlag0x800 with state,
            // and written back together with the model's label.
            int processState = dao.getChecked(model.getPackageName());
            processState = AppFlagUtils.selectFlag0x800(processState, state);
            dao.setChecked(model.getPackageName(), model.getLabel(), processState);
            // The model's memory size is added to the pending total when state is true and
            // subtracted when it is false; repeated calls with the same state adjust the total
            // each time.
            if (state) {
                ProcessMemoryCache.getInstance().addPendingSize(model.getMemorySize());
            } else {
                ProcessMemoryCache.getInstance().subtractPendingSize(model.getMemorySize());
            }
            // The returned value is derived from the model's uid, not from the stored state just
            // written.
            return AppFlagUtils.selectFlag0x800(model.getUid(), state);
        }
    }

    public static boolean addTaskItem(ProcessModel model) {
        return addTaskWhiteListItem(model.getPackageName(),
                model.getLabel());
    }

    /**
     * 把进程加入白名单
     */
    public static boolean addTaskWhiteListItem(String pkgName, String title) {
        synchronized (taskLock) {
            // The process list cache is cleared first, whatever the DAO later returns.
            ProcessListCache.getInstance().clearProcessList();
            OpLog.log("MemoryCache", "addTaskWhiteListItem-->ProcessScanDataManager reset");
            // setFlag0x100 is applied to the stored state; a result of 0 removes the package's row
            // instead of writing it.
            int processState = AppFlagUtils.setFlag0x100(getTaskDao()
                    .getChecked(pkgName));
            boolean result;
            if (processState == 0) {
                result = getTaskDao().removeProcess(pkgName);
            } else {
                result = getTaskDao().setChecked(pkgName, title, processState);
            }
            return result;
        }
    }

    public static void clearTaskWhiteList() {
        synchronized (taskLock) {
            getTaskDao().loadIntoCache();
        }
    }

    public static boolean removeTaskWhiteListItem(ProcessModel model) {
        synchronized (taskLock) {
            ProcessListCache.getInstance().clearProcessList();
            OpLog.log("MemoryCache", "removeTaskWhiteListItem-->ProcessScanDataManager reset");
            // The new state is built from the model's uid with setFlag0x400, replacing whatever
            // was stored for the package.
            int processState = AppFlagUtils.setFlag0x400(model.getUid());
            return getTaskDao().setChecked(model.getPackageName(),
                    model.getLabel(), processState);
        }
    }

    public static int getTaskState(String pkgName) {
        synchronized (taskLock) {
            return getTaskDao().getChecked(pkgName);
        }
    }

    private static TaskWhiteListDAO getTaskDao() {
        // This getter is not synchronized itself; every caller already holds taskLock, which keeps
        // creation to one instance, so any new caller must take the lock first.
        if (taskDao == null) {
            Context ctx = MoSecurityApplication.getInstance()
                    .getApplicationContext();
            taskDao = DaoManager.getTaskWhiteListDao(ctx);
        }
        return taskDao;
    }

    /**
     * Follows the same lazy creation and locking rule as the task DAO, using cacheLock.
     */
    private static CacheWhiteListDAO cacheDao = null;
    private static Object cacheLock = new Object();


    private static CacheWhiteListDAO getCacheDao() {
        if (cacheDao == null) {
            Context ctx = MoSecurityApplication.getInstance()
                    .getApplicationContext();
            cacheDao = DaoManager.getCacheWhiteListDao(ctx);
        }
        return cacheDao;
    }

    /**
     * 将应用加入到缓存白名单中.
     *
     * @param model 当前安装软件的描述
     */
    public static boolean addCacheItem(ProcessModel model) {
        synchronized (cacheLock) {
            return getCacheDao().insertIfAbsent(model);
        }
    }

    /**
     * 将包名为 key 的应用从白名单中移除.
     *
     * @param pkgName 应用程序包名
     */
    public static boolean removeCacheItem(String pkgName) {
        synchronized (cacheLock) {
            return getCacheDao().removeByProcessName(pkgName);
        }
    }

    /**
     * 判断指定程序是否在白名单中
     */
    public static boolean containsCacheItem(String pkgName) {
        synchronized (cacheLock) {
            return getCacheDao().containsProcessName(pkgName);
        }
    }

    /**
     * 获得缓存白名单的总数量.
     * Gets the number of all the items in res's white list cache.
     */
    public static int getCacheCount() {
        synchronized (cacheLock) {
            return getCacheDao().getCount();
        }
    }

    /**
     * 获取缓存白名单列表
     */
    public static List getCacheItems() {
        synchronized (cacheLock) {
            return getCacheDao().getAll();
        }
    }

    /**
     * Follows the same lazy creation and locking rule, using residualLock.
     */
    private static ResidualFileWhiteListDAO residualDao = null;
    private static Object residualLock = new Object();

    private static ResidualFileWhiteListDAO getResidualDao() {
        if (residualDao == null) {
            Context ctx = MoSecurityApplication.getInstance()
                    .getApplicationContext();
            residualDao = DaoManager.getResidualFileWhiteListDao(ctx);
        }
        return residualDao;
    }
    /**
     * 将应用加入到残留白名单中.
     *
     * @param pm 当前安装软件的描述
     */
    public static boolean addResidualItem(ProcessModel pm) {
        synchronized (residualLock) {
            return getResidualDao().saveIfAbsent(pm);
        }
    }

    /**
     * 将包名为 key 的应用从残留白名单中移除.
     *
     * @param pkg 应用程序包名
     */
    public static boolean removeResidualItem(String pkg) {
        synchronized (residualLock) {
            return getResidualDao().removeByProcessName(pkg);
        }
    }

    /**
     * 判断指定程序是否在白名单中
     */
    public static boolean containsResidualItem(String key) {
        synchronized (residualLock) {
            return getResidualDao().containsProcessName(key);
        }
    }

    /**
     * 获得残留白名单的总数量.
     * Gets the number of all the items in res's white list cache.
     */
    public static int getResidualCount() {
        synchronized (residualLock) {
            return getResidualDao().getCount();
        }
    }

    /**
     * 获取残留白名单列表
     */
    public static List getResidualItems() {
        synchronized (residualLock) {
            return getResidualDao().getAll();
        }
    }

    /**
     * Follows the same lazy creation and locking rule, using junkApkLock.
     */
    private static JunkApkWhiteListDAO junkApkDao = null;
    private static Object junkApkLock = new Object();

    private static JunkApkWhiteListDAO getJunkApkDao() {
        if (junkApkDao == null) {
            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            junkApkDao = DaoManager.getJunkApkWhiteListDao(ctx);
        }
        return junkApkDao;
    }

    public static boolean addJunkApkItem(ProcessModel item) {
        synchronized (junkApkLock) {
            return getJunkApkDao().insertIfAbsent(item);
        }
    }

    public static boolean removeJunkApkItem(String pkg) {
        synchronized (junkApkLock) {
            return getJunkApkDao().removeByProcessName(pkg);
        }
    }

    public static boolean containsJunkApkItem(String pkg) {
        synchronized (junkApkLock) {
            return getJunkApkDao().containsProcessName(pkg);
        }
    }

    public static int getJunkApkCount() {
        synchronized (junkApkLock) {
            return getJunkApkDao().getCount();
        }
    }

    public static List getJunkApkItems() {
        synchronized (junkApkLock) {
            return getJunkApkDao().getAll();
        }
    }

    /**
     * 垃圾白名单数量 = 缓存 + 残留 + 残留apk.
     */
    public static int getTotalCount() {
        // Takes the three locks one after another rather than together, so the sum can combine
        // counts read at different moments; task entries are not included.
        return getCacheCount() + getResidualCount() + getJunkApkCount();
    }

}
