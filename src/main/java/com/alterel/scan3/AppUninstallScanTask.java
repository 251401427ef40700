/*
 * Scan task that enumerates installed packages, turns each into an UninstallAppInfo, and streams
 * the results to its caller while the loop runs. Each entry is taken from a one-day disk cache or
 * built fresh. Static factories preset the list type, the filter type and boolean switches through
 * chained setters. scan() runs scanInstalledApps and then flushAppCache, and reports status codes.
 * After the loop the task marks running processes, updates idle times through AppUninstallHelper,
 * starts size scanning and queries cloud status. It then waits and saves the freshly built entries
 * to the disk and multi-unused caches; the cancel signal is checked in the loop and before each
 * late phase.
 */
package com.alterel.scan3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import client.core.model.TimeStamp;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanCloudStore;
import com.alterel.junk.CleanCloudHolder;
import com.alterel.common.AppWhiteList;
import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.dao.DaoManager;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.cache.MultiUnusedCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.a.PackageCountEvent;
import com.alterel.functionactivity.a.PackageInfoEvent;
import com.alterel.uninstall.UninstallAppFilter;
import com.alterel.service.AppDataManager;
import com.alterel.ui.app.data.PreinstallInfo;
import com.alterel.ui.app.apk.PackageResidue;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppUninstallScanTask extends ScanTask {
    private int mode = MODE_MANUALLY;   // 扫描的模式

    private static final int MODE_SILENCE = 1;   // 沉默模式，不在缓存中的app直接跳过
    private static final int MODE_ASYNC   = 2;   // 不读磁盘缓存
    private static final int MODE_MANUALLY= 3;   // 手动模式

    private int listType = LIST_ALL_APPS;      // 列表类型
    private static final int LIST_USER_APPS   = 2;   // 用户安装的
    private static final int LIST_SYSTEM_APPS = 1;   // 预装的
    private static final int LIST_ALL_APPS    = 3;   // 全部

    /**
     * The default FILTER_ALL adds nothing to the display list used for running-process marking;
     * the constructor switches system lists to FILTER_PREINSTALL.
     */
    private int filterType = FILTER_ALL; // 卸载列表过滤器
    private static final int FILTER_PREINSTALL = 1;  // 只过滤出预装的
    private static final int FILTER_USERAPPS   = 2;  // 只过滤出用户安装的
    private static final int FILTER_FREEZE     = 3;   // 过滤出冻结列表，全部加入
    private static final int FILTER_ALL        = 4;   // 不加入显示列表

    /**
     * Stored info is applied only when this is true and the list type is LIST_SYSTEM_APPS.
     */
    private boolean checkStatus = true;
    private boolean checkHidden = true;
    private boolean readPreinstall = true;
    private boolean keepSystemApps = true;
    /**
     * Passed to updateUsageAndMark; when false, stop flags and recommendations are not written.
     */
    private boolean autoSelectEnabled = true;
    /**
     * Passed as needBootTime to markRunningProcesses.
     */
    private boolean showRunning = true;
    private boolean timingEnabled = false;
    private boolean finished = false;
    /**
     * A null filter accepts every entry.
     */
    private UninstallFilter filter = null;

    public static AppUninstallScanTask createRarelyUsedScan(int mode) {
        return new AppUninstallScanTask(mode, LIST_USER_APPS)
        .disableShowRunning()
        .disableCheckHidden()
        .disableCheckStatus()
        .disableAutoSelect()
        .disableKeepSystem()
        .setLogTag("RarelyAppsScan");
    }

    /**
     * 冻结列表的扫描
     * @return
     */
    public static AppUninstallScanTask createFreezeListScan() {
        // The constructor sets FILTER_PREINSTALL for system lists; it is replaced here with
        // FILTER_FREEZE, so every scanned app enters the display list and gets running-process
        // marking.
        return new AppUninstallScanTask(MODE_MANUALLY, LIST_SYSTEM_APPS)
            .setTaskName("UninstallFreezeListActivity")
            .setFilter(new UninstallAppFilter(MoSecurityApplication.getInstance()))
            .setFilterType(FILTER_FREEZE)
            .enableShowRunning()
            .disableKeepSystem()
            .disableAutoSelect()
            .disableCheckHidden();
    }

    /**
     * 卸载管理的扫描
     * @return
     */
    public static AppUninstallScanTask createUninstallScan() {
        // FILTER_ALL leaves the display list empty, so markRunningProcesses returns at once for
        // this scan.
        return new AppUninstallScanTask(MODE_MANUALLY, LIST_USER_APPS)
            .setFilterType(FILTER_ALL)
            .enableTiming()
            .disableCheckStatus()
            .setTaskName("NewAppUninstallAcitivity")
            .setFilter(new UninstallAppFilter(MoSecurityApplication.getInstance()));
    }

    /**
     * 卸载管理的扫描，并标记为finished
     * @return
     */
    public static AppUninstallScanTask createUninstallScanSilent() {
        // Identical to createUninstallScan except that it also sets finished, through the private
        // markFinished.
        return new AppUninstallScanTask(MODE_MANUALLY, LIST_USER_APPS)
            .setFilterType(FILTER_ALL)
            .enableTiming()
            .disableCheckStatus()
            .setTaskName("NewAppUninstallAcitivity")
            .setFilter(new UninstallAppFilter(MoSecurityApplication.getInstance()))
            .markFinished();
    }

    /**
     * 
     * @param mode       扫描的模式
     * @param listType   列表的类型，是系统的、用户安装的、还是两者都有
     */
    public AppUninstallScanTask(int mode, int listType) {
        this.mode = mode;
        this.listType = listType;
        filter = null;
        // Only system lists change the default filter type, and this happens before
        // enableShowRunning so that the call can take effect.
        if (this.listType == LIST_SYSTEM_APPS) {
            this.filterType = FILTER_PREINSTALL;
        } 
        
        enableShowRunning();
    }

    public AppUninstallScanTask enableTiming() {
        timingEnabled = true;
        return this;
    }

    /**
     * 设置tag
     * @param logTag
     * @return
     */
    public AppUninstallScanTask setLogTag(String logTag) {
        // setLogTag and setTaskName both write the inherited label, so the last call wins; the
        // label is also stamped on each PackageInfoEvent.
        this.label = logTag;
        return this;
    }

    /**
     * Ignored while filterType is FILTER_ALL, so these calls must come after setFilterType to have
     * an effect, as in createFreezeListScan.
     */
    public AppUninstallScanTask disableShowRunning() {
        if (filterType != FILTER_ALL) {
            showRunning = false;
        }
        return this;
    }

    public AppUninstallScanTask enableShowRunning() {
        if (filterType != FILTER_ALL) {
            showRunning = true;
        }
        return this;
    }

    public AppUninstallScanTask disableCheckHidden() {
        checkHidden = false;
        return this;
    }
    
    public AppUninstallScanTask disableAutoSelect() {
        autoSelectEnabled = false;
        return this;
    }
    
    /**
     * 设置列表过滤类型
     * @param filterType
     * @return
     */
    public AppUninstallScanTask setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }
    
    public AppUninstallScanTask disableCheckStatus() {
        checkStatus = false;
        return this;
    }
    
    public AppUninstallScanTask disableKeepSystem() {
        keepSystemApps = false;
        return this;
    }
    
    private AppUninstallScanTask markFinished() {
        finished = true;
        return this;
    }
    
    public AppUninstallScanTask setFilter(UninstallFilter filter) {
        this.filter = filter;
        return this;
    }

    @Override
    public boolean scan(CancelSignal signal) {
        // Stored in the inherited field that CloudCancelCheck and CloudScanCallback read.
        cancelSignal = signal;
        long start = System.currentTimeMillis();
        scanInstalledApps();
        flushAppCache();
        Log.e("bbc", "consume time " + (System.currentTimeMillis() - start));
        // A cancelled scan reports status 2 here as well as status 6 below.
        if (cancelSignal != null && cancelSignal.isCancelled()) {
            reportStatus(2);
        }
        reportStatus(6);
        return true;
    }

    /**
     * mark running apps 
     * @param context
     * @param result
     * @param needBootTime 是否需要获取开机启动时间?
     */
    private void markRunningProcesses(Context context, List<UninstallAppInfo> result, boolean needBootTime) {
        
        // A null or empty list means nothing to mark, and the running-process query is skipped.
        if (result == null || result.size() <= 0) 
            return;

        ConcurrentHashMap<String, ArrayList<Integer>> appsRunning = new ConcurrentHashMap<String, ArrayList<Integer>>();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        // Only the first pid seen for each package is recorded; later processes that list the same
        // package are not added.
        for (ActivityManager.RunningAppProcessInfo item : runningApps) {
            for (String pkg : item.pkgList) {
                if (!appsRunning.containsKey(pkg)) {
                    ArrayList<Integer> pids = new ArrayList<Integer>();
                    pids.add(item.pid);
                    appsRunning.put(pkg, pids);
                }
            }
        }
        
        long memory = 0L;
        for (UninstallAppInfo pi : result) {
            // Only entries whose stop info has ISSTOP set and whose stop state is 1 get memory or
            // boot-receiver data.
            if (pi.getStopInfo() != null && pi.getStopInfo().getISSTOP()) {
                if (CommonUtils.getStopState(context, pi.getPackageName()) == 1) {
                    if (null == appsRunning || null == am) {
                        continue;
                    }
                    if (appsRunning.containsKey(pi.getPackageName())) {
                        memory = ProcessMemoryUtils.getProcessMemory(am,
                                appsRunning.get(pi.getPackageName()));
                        // Memory is stored only when positive; otherwise the previous value stays.
                        if (memory > 0L) {
                            pi.setRunningMemory(memory);
                        }
                    }
                    // needBootTime comes from showRunning; the BOOT_COMPLETED receiver query
                    // result is stored as the first checkout time.
                    if (needBootTime) {
                        pi.setFirstCheckoutTime(CommonUtils.queryActionReceivers(context,
                                "android.intent.action.BOOT_COMPLETED", pi.getPackageName()));
                    }
                }
            }
        }
    }
    
    /**
     * 扫描apps给上层返回各种消息
     */
    private void scanInstalledApps()
    {
        Context appContext = MoSecurityApplication.getInstance();  // 随便获取一个全局的Context对像
        List<UninstallAppInfo> apps = new ArrayList<UninstallAppInfo>();
        List<UninstallAppInfo> displaiedList = new ArrayList<UninstallAppInfo>();
        List<UninstallAppInfo> systemApps = new ArrayList<UninstallAppInfo>(50); // systemApps 存放系统APP的集合
        List<PackageInfo> packages = null;
        InstalledPackageList list = InstalledPackageList.getInstance();
        // 查询所有应用程序信息

        if (listType == LIST_SYSTEM_APPS) {
            // Any list type other than 1 or 2 scans all packages.
            packages = list.getSystemPackages();
        } else if (listType == LIST_USER_APPS){
            packages = list.getUserPackages();
        } else {
            packages = list.getAllPackages();
        }

        // A null package list ends the scan without sending any message or status.
        if (packages == null) return;
        
        TimeStamp timeStamp = new TimeStamp();
        timeStamp.start();
        timeStamp.mark("START");
        
        UninstallAppInfo.setCategoryData(AppSettings.getInstance( MoSecurityApplication.getInstance()).getCategoryData(MoSecurityApplication.getInstance()));
        timeStamp.mark("GET CATEGORY");

        final int total = packages.size();
        // Message 1 carries the total package count before any item is reported.
        sendMessage(1, total, 0, null);
        
        long selfInstallTime = 0;
        ArrayList<UninstallAppInfo> appinfos = new ArrayList<UninstallAppInfo>();
        Map<String, UninstallAppInfo> cachedUninstallAppInfoMap = null;

        if (mode != MODE_ASYNC) {
            // The expiry is 60*24*60*1000 = 86,400,000 ms, one day. MODE_ASYNC skips the cache, so
            // every package is built fresh.
            cachedUninstallAppInfoMap = DiskCache.getInstance().getExpiredAppInfos(60 * 24 * 60 * 1000L);
        }

        timeStamp.mark("READ CACHE");

        Map<String, Double> createFrequencyMap = null;
        if (readPreinstall) {
            // Open-frequency weights keyed by package name, later passed to updateUsage for
            // entries whose isUserApp() is false.
            createFrequencyMap = DaoManager.getAppOpenFrequencyDao(appContext).loadWeights();
        }

        long time = AppSettings.getInstance( MoSecurityApplication.getInstance().getApplicationContext()).getUnsetTime();
        timeStamp.mark("READ APPWEIGHT");

        AppWhiteList.getInstance().load();
        PackageCountEvent packageCountEvent = new PackageCountEvent();

        // Cancellation is checked on every iteration, so the loop can stop part way through.
        for (int index = 0; index < total && (cancelSignal == null || !cancelSignal.isCancelled()); index++) {
            PackageInfo p = packages.get(index);
            // The app's own package is never listed. Only its install time is taken, through
            // reflection, then the stored setting, then the APK modification time; it is later
            // passed to updateUsageAndMark.
            if (p.packageName.equals(appContext.getPackageName())) {

                selfInstallTime = AppUninstallHelper.getFirstInstallTime(p);
                if (selfInstallTime == 0) {
                    selfInstallTime = AppSettings.getInstance( MoSecurityApplication.getInstance().getBaseContext()).getSelfInstallTime();

                    if (selfInstallTime == 0) {
                        selfInstallTime = AppUninstallHelper.getSourceModifiedTime(p);
                    }
                }
                continue;
            } else if (AppWhiteList.getInstance().isWhiteListed(p.packageName)) {
                continue;
            }

            // Indices 0, 7, 14 and so on send icon message 3 with a 1-based position, so index 14
            // sends 15. Skipped packages still advance the index.
            boolean loadicon = index % 7 == 0;

            //每7个同步刷新一组item
            if (loadicon)  {
                String iconPath = LabelNameCache.getInstance().getLabelCached(p.packageName, p);
                sendMessage(3, 0, 0, new IconLoadTask(this, iconPath, index + 1));
            }

            //最后3个item
            boolean checkSource = index + 3 >= total;

            // checkSource holds for the last three indices: with total 10, that is indices 7, 8
            // and 9.
            UninstallAppInfo baseInfo = null;

            //从磁盘读到了缓存数据
            if (cachedUninstallAppInfoMap != null) {
                baseInfo = cachedUninstallAppInfoMap.get(p.packageName);
            }

            long stamp = AppUninstallHelper.getFirstInstallTime(p);

            // On a cache miss, MODE_SILENCE drops the package entirely. Otherwise the entry is
            // built fresh and added to appinfos, the only list that is size-scanned and saved;
            // cache hits never enter it.
            if ( baseInfo == null) {
                if (mode == MODE_SILENCE) continue;
                baseInfo = AppUninstallHelper.createUninstallInfo(appContext, p);
                appinfos.add(baseInfo);
                if (!baseInfo.isUserApp()) {
                    systemApps.add(baseInfo);
                }
            } else {
                // A cache hit refreshes its ApplicationInfo and install time from the current
                // package and is reported as a PackageInfoEvent carrying residue size and external
                // paths.
                baseInfo.setAppInfo(p.applicationInfo);
                baseInfo.setInstallTime(stamp);

                PackageInfoEvent event = new PackageInfoEvent(baseInfo.getPackageName(),
                        baseInfo.getRemainFileSize(), baseInfo.getExternalDataPaths());
                // hidden is true on icon indices and on the final package, and the checkSource
                // branch below also forces it for the last three.
                event.hidden = loadicon || index == total - 1;
                event.last = checkSource;
                event.setLabel(label);
                event.system = baseInfo.isUserApp();

                if (checkSource) {
                    event.hidden = true;
                }

                submitResult(event);
            }

            // Stored info is applied only on system lists with checkStatus, and only to entries
            // whose isUserApp() returns true.
            if (checkStatus && listType == LIST_SYSTEM_APPS && baseInfo.isUserApp()) {
                //some data restored from pref
                AppUninstallHelper.applyStoredInfo(baseInfo);
            }

            apps.add(baseInfo);
            addByFilter(displaiedList, baseInfo);

            // Cached entries also get their type refreshed from the current versionCode.
            baseInfo.setType(p.versionCode);

            if (baseInfo.isUserApp() && !AppUninstallHelper.isLocked(baseInfo) || keepSystemApps) {
            }

            // PreinstallInfo is looked up only in the main process. completed counts entries whose
            // isUserApp() is true and total counts the others.
            if (baseInfo.isUserApp()) {
                if (ProcessRole.isMainProcess()) {
                    PreinstallInfo packageInfo = AppDataManager.getInstance().getPreinstallInfo(baseInfo.getPackageName());
                    if (packageInfo != null) {
                        packageInfo.setPackageName(baseInfo.getPackageName());
                        baseInfo.setPreinstallInfo(packageInfo);
                    }
                }
                packageCountEvent.completed++;
            } else {
                packageCountEvent.total++;
            }

            //通过过滤器的item上报给上层
            if (filter == null || filter.accept(baseInfo)) {
                if (!baseInfo.isUserApp() && createFrequencyMap != null) {
                    Double usage = createFrequencyMap.get(baseInfo.getPackageName());
                    // A package missing from the weight map is updated with weight 0.0.
                    baseInfo.updateUsage((usage != null ? usage.doubleValue() : 0.0), time);
                }

                ItemResult item = new ItemResult(this, baseInfo, loadicon || index == total - 1);

                // With a callback, message 5 is delivered inline on this thread; otherwise the
                // item goes through submitResult.
                if (callback != null) {
                    callback.onMessage(5, 0, 0, item);
                } else {
                    submitResult(item);
                }
            }
        }

        // Cancellation skips all later phases, so nothing is saved to the caches.
        if (cancelSignal != null && cancelSignal.isCancelled()) {
            return;
        }

        // 查询正在运行的任务
        markRunningProcesses(appContext, displaiedList, showRunning);

        // Runs over every collected entry, cached and fresh alike, with the app's own install
        // time.
        AppUninstallHelper.updateUsageAndMark(apps, selfInstallTime, autoSelectEnabled);

        if (listType == LIST_USER_APPS && CommonUtils.isRarelyUsedCheckEnabled()) {
            int count = 0;
            for (UninstallAppInfo baseInfo : apps) {
                if (baseInfo != null && baseInfo.isRarelyUsed()) {
                    count++;
                }
            }
            // At least 3 rarely used apps set the flag; nothing here ever clears it.
            if (count >= 3) {
                AppSettings.getInstance( appContext).setRarelyUsedFound(true);
            }

        }
        // Status 2 is reported before the size and cloud phases.
        reportStatus(2);
        timeStamp.mark("DONE0");
        timeStamp.mark("GET CATE");
        // Sizes are scanned only for freshly built entries.
        startSizeScan(appContext, appinfos);


        // systemApps holds only freshly built entries whose isUserApp() is false.
        queryCloudStatus(systemApps);

        // The count event and cache writes wait until awaitIdle returns.
        awaitIdle();


        if (cancelSignal != null && cancelSignal.isCancelled()) {
            return;
        }

        submitResult(packageCountEvent);

        timeStamp.mark("DONE1");
        timeStamp.finish();

        // Only freshly built entries are saved, so cache hits are not rewritten.
        DiskCache.getInstance().saveAppInfos(appinfos);
        MultiUnusedCache.getInstance().insertSelectedApps(appinfos);
        if (listType == LIST_USER_APPS) {
            // Posted to the main looper, and only for user-app lists.
            Handler handler = new Handler(MoSecurityApplication.getInstance().getMainLooper());
            handler.post(new UninstallListReporter(this, appinfos));
        }


    }

    /**
     * FILTER_PREINSTALL keeps entries whose isUserApp() is true, FILTER_USERAPPS keeps the rest,
     * FILTER_FREEZE keeps all, and any other value keeps none.
     */
    private void addByFilter(List<UninstallAppInfo> appinfos, UninstallAppInfo info) {
        switch(filterType) {
        case FILTER_PREINSTALL:
            if (info.isUserApp()) {
                appinfos.add(info);
            }
            break;
        case FILTER_USERAPPS:
            if (!info.isUserApp()) {
                appinfos.add(info);
            }
            break;
        case FILTER_FREEZE:
            appinfos.add(info);
            break;
        default:
            break;
        }
    }

    public void queryCloudStatus(List<UninstallAppInfo> subscribes) {
        // An empty list skips all cloud work.
        if (!subscribes.isEmpty()) {
            HashMap<String, UninstallAppInfo> appMap = new HashMap<String, UninstallAppInfo>(subscribes.size());
            for (UninstallAppInfo app : subscribes) {
                // Keyed by package name; a duplicate package keeps the later entry.
                appMap.put(app.getPackageName(), app);
            }


            CleanCloudStore cloudStore = CleanCloudHolder.createCleanCloud();
            CleanCloud.shutdown();
            cloudStore.cleanItemsAsync(appMap.keySet(), new CloudScanCallback(this, appMap), false, false);
            // The scan is bounded by 10,000 ms. The cancel check is passed only when a signal
            // exists, because CloudCancelCheck reads it without a null check.
            cloudStore.scan(10000L, true, cancelSignal == null ? null : new CloudCancelCheck(this));
            // Released once the blocking scan returns.
            cloudStore.release();
        }
    }

    private void flushAppCache() {
        PackageResidue.clearDiskCache();
    }

    @Override
    public String getName() {
        return "AppUninstScanTask";
    }
    public AppUninstallScanTask setTaskName(String label)
    {
        this.label = label;
        return this;
    }
}
