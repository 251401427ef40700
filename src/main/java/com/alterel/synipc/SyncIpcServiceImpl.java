/*
 * Implements the service side of ISyncIpcService. Most methods forward to a singleton in the
 * running process: AppSettings, FuncRecomManager, the DaoManager app-open DAO, CloudMsgCache,
 * LabelNameCache, QuotaStore, MemoryInfoManager, ProcessMemoryWatcherManager and others. State
 * therefore lives in those singletons, not in this object. Clients in other processes reach it
 * through the Stub, while SyncIpcClient.getService hands callers in the service process a new
 * instance directly. Several methods do nothing or return fixed values such as false, 0, null or
 * an empty string.
 */
package com.alterel.synipc;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cloudconfig.cloudmsg.CloudMsgCache;
import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.common.ApkNativeLibLoader;
import com.alterel.dao.DaoManager;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.IPhoneMemoryInfo;
import com.alterel.func.process.MemoryInfoManager;
import com.alterel.funcrecommend.AppSdCache;
import com.alterel.funcrecommend.FuncRecomManager;
import com.alterel.funcrecommend.FuncRecomModel;
import com.alterel.kinfoc.KinfocChecker;
import com.alterel.kinfoc.KinfocReporter;
import com.alterel.model.AppInfo;
import com.alterel.notification.NotificationHelper;
import com.alterel.notification.NotificationPromptData;
import com.alterel.prefs.AppSettings;
import com.alterel.process.action.ProcessActionManager;
import com.alterel.util.QuotaStore;
import com.alterel.watcher.ProcessMemoryWatcherManager;
import com.alterel.watcher.MemoryAlertNotifier;
import com.alterel.watcher.AppInfoCache;
import com.alterel.watcher.ProcessStateCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ExceptionFilter;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class SyncIpcServiceImpl extends ISyncIpcService.Stub
{

    private final Context context = MoSecurityApplication.getInstance().getApplicationContext();
    String showTime = "showtime";
    
    public SyncIpcServiceImpl()
    {
    }

    @Override
    public void setFlag(String key, boolean value)
    {
        // setFlag, putLong, putInt and putString each write one key to AppSettings, obtained from
        // the application instance of the process running this object.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).writeBoolean(key, value);
    }

    @Override
    public void putLong(String key, long value)
    {
        AppSettings.getInstance(MoSecurityApplication.getInstance()).writeLong(key, value);
    }

    @Override
    public void putInt(String key, int value)
    {
        AppSettings.getInstance(MoSecurityApplication.getInstance()).writeInt(key, value);
    }

    @Override
    public void putString(String key, String value)
    {
    	AppSettings.getInstance(MoSecurityApplication.getInstance()).writeString(key, value);
    }

    @Override
    public void stop()
    {
    }
    
    @Override
    public void resetFuncRecom()
    {
        FuncRecomManager.getInstance().refresh();
    }
    
    @Override
    public void addAppSdCache(AppSdCache appSdCache)
    {
        FuncRecomManager.getInstance().addAppCache(appSdCache);
    }
    
    @Override
    public void removeRecomModel(FuncRecomModel res)
    {
        FuncRecomManager.getInstance().updateNotifyModel(res);
    }
    
    @Override
    public void addRecomModel(FuncRecomModel res)
    {
        FuncRecomManager.getInstance().updateTypeModel(res);
    }
    
    @Override
    public void clearAppSdCaches()
    {
        FuncRecomManager.getInstance().markCacheReady();
    }
    
    @Override
    public void notifySync()
    {
        KinfocReporter.getInstance().flush();
    }
    
    @Override
    public List getAppInfoList()
    {
        // Copies the DAO map's values into a new list, so the caller never holds the map itself.
        // Order follows the map's value iteration.
        List list = new ArrayList();
        Map mapList = DaoManager.getDetectAppOpenDao(MoSecurityApplication.getInstance().getApplicationContext()).getAllAppInfos();
        Iterator iter = mapList.values().iterator();
        while(iter.hasNext()) {
            list.add(iter.next());
        }
        return list;
    }

    @Override
    public AppInfo getAppInfo(String packageName)
    {
        // The in-memory AppInfoCache is tried first, and the DAO is queried only on a miss. A DAO
        // hit is not written back to the cache, and a miss in both returns null.
        AppInfo appInfo = AppInfoCache.getInstance().get(packageName);
        if(appInfo == null){
            appInfo = DaoManager.getDetectAppOpenDao(MoSecurityApplication.getInstance().getApplicationContext()).getAppInfo(packageName);
        }
        return appInfo;
    }

    @Override
    public List getRecentApps(long timeSinceEpoch, int flags)
    {
        return DaoManager.getDetectAppOpenDao(MoSecurityApplication.getInstance().getApplicationContext()).getRecentApps(timeSinceEpoch, flags);
    }

    @Override
    public boolean isSyncing()
    {
        return KinfocChecker.check(MoSecurityApplication.getInstance().getApplicationContext());
    }

    @Override
    public int getLibLoadMode(String packageName)
    {
        // Returns 0 for a null or empty package name and when ApkNativeLibLoader throws.
        // ZipException is caught before IOException because it is a subclass, though both branches
        // only print the trace.
        if(!TextUtils.isEmpty(packageName)) {
            try {
                ApkNativeLibLoader nlLoader = new ApkNativeLibLoader(packageName);
                return nlLoader.getVersion();
            } catch(ZipException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public boolean checkUpdate()
    {
        return UpdateConfig.getInstance().isUpdateEnabled();
    }
    
    @Override
    public void removeItem(int id)
    {
        FuncRecomManager.getInstance().markTypeFinished(id);
    }
    
    @Override
    public FuncRecomModel getRecommendModel(int id)
    {
        return FuncRecomManager.getInstance().acquireModel(id);
    }

    @Override
    public void saveRecommendModel(FuncRecomModel model)
    {
        FuncRecomManager.getInstance().applyModelState(model);
    }

    @Override
    public int getState()
    {
        // The int comes from snapshotLabelList, which callers can use before paging with
        // getLabelNames.
        return LabelNameCache.getInstance().snapshotLabelList();
    }

    @Override
    public int getCount()
    {
        // This is the same constant SyncIpcClient.checkVersion stores and compares. A client
        // holding a different one treats the reply as a mismatch and kills the service process.
        return 10002036;
    }

    @Override
    public List getLabelNames(int start, int length)
    {
        // start and length pass straight through, so paging bounds are checked, if at all, by
        // LabelNameCache.
        return LabelNameCache.getInstance().getLabelRange(start, length);
    }

    @Override
    public String getCloudConfigValue(String ctype, String key, String defVal)
    {
        return CloudConfigManager.getInstance().getValue(ctype, key, defVal);
    }

    @Override
    public List getCloudMessages(int start, int length)
    {
        // Pages through the cached cloud messages the same way getLabelNames pages labels.
        return CloudMsgCache.getInstance().getMessageList(start, length);
    }

    @Override
    public CloudMsgInfo getCloudMessage(int start, int length, int style)
    {
        return CloudMsgCache.getInstance().getMessage(start, length, style);
    }

    @Override
    public void saveCloudMessage(CloudMsgInfo info)
    {
        // Records the message as shown in CloudMsgCache.
        CloudMsgCache.getInstance().recordShown(info);
    }

    @Override
    public boolean matchRule(int processLabel, int rule, String pkgName, int s)
    {
        return ProcessActionManager.getInstance().matchRule(processLabel, rule, pkgName, s);
    }

    @Override
    public void restartProcesses(String key, int value)
    {
        ProcessMemoryWatcherManager.getInstance().restartProcesses(key, value);
    }

    @Override
    public void notifyGameLaunch(String key)
    {
        ProcessStateCache.getInstance().putEntry(key);
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void setTimeout(long value)
    {
        // setTimeout, updateJunkSize and getLastTime all act on the single QuotaStore value: they
        // set it, consume from it and read it back.
        QuotaStore.getInstance().setValue(value);
    }

    @Override
    public void updateJunkSize(long value)
    {
        QuotaStore.getInstance().consumeQuota(value);
    }

    @Override
    public long getLastTime()
    {
        return QuotaStore.getInstance().getValue();
    }
    
    @Override
    public long getTotalSize()
    {
        return ExceptionFilter.getTotalSize();
    }

    @Override
    public IPhoneMemoryInfo getMemoryInfo() {
        return MemoryInfoManager.getInstance().getMemoryInfo();
    }

    @Override
    public int reportMemoryChange(MemoryChangeParam param) {
        // The return value is whatever MemoryInfoManager reports for the change.
        return MemoryInfoManager.getInstance().reportMemoryChange(param);
    }
    
    @Override
    public void notifyGameLaunchFrom(String packageName, int priority)
    {
        // Unlike notifyGameLaunch, this also stores the priority with the package entry.
        ProcessStateCache.getInstance().putEntryWithFlag(packageName, priority);
    }
    
    @Override
    public int getPriority(int pid)
    {
        // The same 0 is returned for every pid.
        return 0;
    }
    
    @Override
    public List getPackageNames()
    {
        return null;
    }

    @Override
    public void reset() {
        RootManager.getInstance().reset();
    }

    @Override
    public boolean showPrompt(NotificationPromptData promptData) {
		return false;
	}

    @Override
    public void removeById(int id) {
        // Only ids 100, 101 and 102 have an effect, and any other id returns silently. 102 resets
        // the push record and cancels notification 274, 101 stops the notifier and 100 starts it.
        if(id == 102) {
            MemoryAlertNotifier.getInstance().resetPushRecord();
            NotificationHelper.getInstance().cancelNotification(274);
            return;
        }
        if(id == 101) {
            MemoryAlertNotifier.getInstance().stop();
            return;
        }
        if(id == 100) {
            MemoryAlertNotifier.getInstance().start();
            return;
        }
    }

    @Override
    public boolean isWhitelisted(int value) {

        return false;
    }
    @Override
    public void setRange(int start, int end, int flag) {
        
    }

    @Override
    public List getNames(boolean white) {
        return null;
    }

    @Override
    public String getNameById(int what) {
        return "";
    }

    @Override
    public void commit() {
        
    }

    @Override
    public void setScanState(int type) {
        // Makes the same call as removeItem, with the type passed as the id to markTypeFinished.
        FuncRecomManager.getInstance().markTypeFinished(type);

    }

    @Override
    public boolean isBlocked() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void clearCache() {
        
    }

    @Override
    public void release() {
        
    }

    @Override
    public List getNamesByType(int type) {
        return null;
    }

    /**
     * The game box asks to free level KB of memory for the game packageName (-1: no target).
     */
    @Override
    public void setGameBoostLevel(String packageName, int level) {
        // Uses the same path as restartProcesses, with the package as the key and the level as the
        // value.
        ProcessMemoryWatcherManager.getInstance().restartProcesses(packageName, level);
    }

    @Override
    public boolean isReady() {
        // SyncIpcClient.getService treats a true reply as a live connection, so any answer that
        // arrives keeps the cached proxy.
        return true;
    }
}
