/*
 * Static helpers for the abnormal-CPU screens. They kill the processes a user checked and update
 * the shared memory cache, and they start a process scan whose results return through
 * ProcessScanCallback. They also filter lists of AbnormalCpuApp by flag, ignore history, age and
 * duplicate package, then pair them with cloud query results. Temperatures come from the IPC cpu
 * manager or saved settings and are judged against cloud thresholds that shrink as the base
 * temperature rises. getCpuAbnormalScene turns temperature, usage and process traits into a scene
 * number, and checkAppAndShowGuide can run a root-backed package check before killing an app and
 * showing a floating guide.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.cleancloud.ResidualScanner;
import com.alterel.cleancloud.AppInfoItem;
import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.MessageEntry;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.AsyncPackageChecker;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.process.scan.ScanConfig;
import com.alterel.settings.LanguageLocale;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.util.OpLog;
import com.alterel.watcher.AbnormalCpuApp;
import com.alterel.watcher.WatcherController;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.collection.AppInfoMap;

/**
 * CPU异常及温度相关的工具方法.
 */
public class AbnormalCpuHelper {

    private static long MINUTE_MILLIS = 60000L;
    private static long HOUR_MILLIS = 60L * AbnormalCpuHelper.MINUTE_MILLIS;
    private static long DAY_MILLIS = 24L * AbnormalCpuHelper.HOUR_MILLIS;
    private static long MONTH_MILLIS = 30L * AbnormalCpuHelper.DAY_MILLIS;
    private static long YEAR_MILLIS = 12L * AbnormalCpuHelper.MONTH_MILLIS;

    /**
     * Kills every non-null checked model in the background and totals their memory sizes.
     * Unchecked models are collected and removed afterwards, so the caller's list ends up holding
     * only the killed models, plus any null entries. The total is subtracted from the cache's
     * pending size, the cache timeout is reset, a memory-change notification is sent and the
     * watcher is asked to pause. A null or empty list does nothing.
     */
    public static void cleanProcesses(List<ProcessModel> list) {
        if (list != null && list.size() > 0) {
            // Dividing by 1024 here and multiplying back when notifying drops the remainder below
            // 1024: an available value of 5000 becomes 4, then 4 * 1024 = 4096 before the killed
            // memory is added.
            long startSize = ProcessMemoryUtils.getAvailableMemory() / 1024;
            long killMem = 0;
            ArrayList<ProcessModel> in_whitelist = new ArrayList<ProcessModel>();
            for (ProcessModel cleaningApp : list) {
                if (null != cleaningApp) {
                    if (cleaningApp.isChecked()) {
                        killMem += cleaningApp.getMemorySize();
                        ProcessKiller.killInBackground(cleaningApp);
                        cleaningApp.setGroup(2, 1);
                    } else {
                        in_whitelist.add(cleaningApp);
                    }
                }
            }

            ProcessMemoryCache.getInstance().setPendingSize(
                    ProcessMemoryCache.getInstance().getPendingSize() - killMem);
            // Resets the timeout to the long cache time, the same call ProcessScanCallback makes
            // after a scan that started with an invalid cache.
            ProcessMemoryCache.getInstance().updateTimeout(
                    ProcessMemoryCache.getInstance().getLongCacheTime());

            ProcessMemoryUtils.notifyMemoryChanged(
                    new MemoryChangeParam(11, startSize * 1024 + killMem));

            // Unchecked models are removed only after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            list.removeAll(in_whitelist);

            WatcherController.getInstance().requestWatcherPause();
        }
    }

    /**
     * Starts an asynchronous scan whose list reaches callback through ProcessScanCallback, and
     * returns without calling back if either argument is null. When the memory cache is no longer
     * valid, the cached process list is cleared first, and the scan callback is told to extend the
     * cache timeout once results arrive.
     */
    public static void scanProcesses(Context context, final ProcessListCallback callback) {
        if (null == context || null == callback) {
            return;
        }

        int cacheAlive = ProcessMemoryCache.getInstance().isCacheValid() ? 1 : 0;
        if (0 == cacheAlive) {
            ProcessListCache.getInstance().clearProcessList();
            OpLog.debug("MemoryCache",
                    "CpuUiScan-->ProcessScanDataManager reset");
        }

        // Boost mode 2 counts as a silent scan, which turns on skipFilter in the scan config.
        final boolean isSilentScan = ProcessMemoryUtils.getBoostStatus().getMode() == 2;
        final boolean refreshCacheV2 = 0 == cacheAlive ? true : false;

        ProcessScanFacade pSFacade = new ProcessScanFacade();
        ScanConfig scanCfg = new ScanConfig();

        scanCfg.cacheEnabled        = true;
        scanCfg.scanServices        = true;
        scanCfg.forceRescan         = true;
        scanCfg.cacheEnabled        = true;
        scanCfg.mergeExtra          = false;
        scanCfg.abnormalMemCheck    = false;
        scanCfg.cloudControl        = true;
        scanCfg.skipFilter          = isSilentScan;
        scanCfg.currentLevel        = ScanConfig.MODE_FULL_NINE;

        // Only a ready notification with extra value 1 is passed on to callback.
        pSFacade.setCallback(new ProcessScanCallback(refreshCacheV2, callback));
        pSFacade.setConfig(scanCfg);
        pSFacade.startScan(context);
    }

    /**
     * Returns null for a null or empty input, otherwise a new list of the non-null apps whose
     * isFlagged equals the argument. In flagged mode, apps ignored less than the interval ago are
     * dropped and reported to the cpu manager service. Apps whose ignore record is expired or
     * non-positive lose that record and are kept. Unflagged mode never reads the ignore history.
     */
    private static List<AbnormalCpuApp> filterAbnormalApps(List<AbnormalCpuApp> cpuApps, boolean isFlagged) {
        List<AbnormalCpuApp> result = null;
        if (cpuApps != null && cpuApps.size() > 0) {
            result = new ArrayList<AbnormalCpuApp>();
            Map<String, Long> ignoredApps = null;
            // Stays at 36 hours unless the ignore history is non-empty, in which case cloud config
            // may override it.
            int ignoreInterval = 36; // 忽略时长（小时）
            if (isFlagged) {
                ignoredApps = CpuOptionHistoryCache.getInstance().getIgnoreTimes();
                if (ignoredApps != null && ignoredApps.size() > 0) {
                    ignoreInterval = CloudConfigReader.getInt("cpu_setting", 
                            "cpu_ingore_time", 36);
                }
            }

            for (AbnormalCpuApp app : cpuApps) {
                if (app != null && app.isFlagged == isFlagged) {
                    if (ignoredApps != null && isFlagged) {
                        if (ignoredApps.containsKey(app.packageName)) {
                            long lastIgnoreTime = ignoredApps.get(app.packageName);
                            // The L suffix makes the product a long, so 36 hours gives a window of
                            // 129,600,000 ms. An app ignored 10 hours ago is dropped, while one
                            // ignored 40 hours ago falls through and loses its record.
                            if (lastIgnoreTime > 0 && System.currentTimeMillis()
                                    - lastIgnoreTime < ignoreInterval * 60 * 60 * 1000L) {
                                try {
                                    IProcessCpuManager cpuMgr = (IProcessCpuManager) IpcServiceManager
                                            .getInstance().getService(IpcServiceManager.processCpuManagerName);
                                    if (null != cpuMgr) {
                                        cpuMgr.ignoreApp(app.packageName);
                                    }

                                    // The app is skipped on the normal path and on RemoteException
                                    // alike, so a still-ignored app is left out even when the
                                    // service is missing.
                                    continue;
                                } catch (RemoteException e) {
                                    continue;
                                }
                            }

                            // Reached only when the recorded ignore time is zero, negative or
                            // older than the window; the app is then kept.
                            CpuOptionHistoryCache.getInstance().removeIgnoreEntry(app.packageName);
                        }
                    }
                    
                    result.add(app);
                }
            }
        }

        return result;
    }

    /**
     * 获取CPU异常的应用列表.
     * 
     * @param cpuApps
     *            CPU异常的应用列表.
     * @return 返回过滤Ignore List后的CPU异常的应用列表.
     */
    public static List<AbnormalCpuApp> getFilteredCpuApps(
            List<AbnormalCpuApp> cpuApps) {
        // Returns null for a null or empty input, as filterAbnormalApps does.
        return filterAbnormalApps(cpuApps, true);
    }

    /**
     * 获取去除CPU异常的重复的包名的应用列表.
     * 
     * @param cpuApps
     *            CPU异常的应用列表.
     * @return CPU异常的应用列表.
     */
    public static List<AbnormalCpuApp> getDedupedCpuApps(
            List<AbnormalCpuApp> cpuApps) {
        // removeDuplicateApps accepts null, so a null or empty input yields null here too.
        List<AbnormalCpuApp> list = filterAbnormalApps(cpuApps, true);
        removeDuplicateApps(list);

        return list;
    }

    /**
     * 获取CPU异常应用列表及云查询数据.
     * 
     * @param cpuApps
     *            CPU异常的应用列表.
     * 
     * @return 去重后带云端数据的CPU异常应用列表(List<AbnormalCpuEntry>).
     */
    public static List<AbnormalCpuEntry> getCpuAppsWithCloudData(
            List<AbnormalCpuApp> cpuApps) {
        // Deduping runs first, so each package name appears in at most one entry; a null from
        // deduping becomes an empty list in attachCloudInfo.
        return attachCloudInfo(getDedupedCpuApps(cpuApps));
    }

    /**
     * 返回未标记的CPU异常应用，并去除超过2小时的记录.
     * 
     * @param cpuApps
     *            CPU异常列表.
     * @return 过滤后的CPU异常应用.
     */
    public static List<AbnormalCpuApp> filterExpiredCpuApps(
            List<AbnormalCpuApp> cpuApps) {
        // Uses unflagged apps only, so no ignore history is applied; returns null for a null or
        // empty input.
        List<AbnormalCpuApp> filteredCpuApps = filterAbnormalApps(cpuApps, false);
        if (filteredCpuApps != null && filteredCpuApps.size() > 0) {
            List<AbnormalCpuApp> expiredApps = new ArrayList<AbnormalCpuApp>();
            for (AbnormalCpuApp app : filteredCpuApps) {
                // Apps with a zero or negative lastAbnormalTime are kept. The window 2 * 60 * 60 *
                // 1000 = 7,200,000 ms fits in an int, so an app last abnormal 3 hours ago is
                // removed while one from 1 hour ago stays.
                if (app != null && app.lastAbnormalTime > 0
                        && System.currentTimeMillis() - app.lastAbnormalTime > 
                        2 * 60 * 60 * 1000) {
                    expiredApps.add(app);
                }
            }
            
            if (expiredApps != null && expiredApps.size() > 0) {
                filteredCpuApps.removeAll(expiredApps);
                expiredApps.clear();
            }
        }

        return filteredCpuApps;
    }

    /**
     * 查询云端数据.
     * 
     * @param cpuApps
     *            CPU异常列表.
     * @return 返回查询云端数据后的CPU异常列表 (List<AbnormalCpuEntry>).
     */
    public static List<AbnormalCpuEntry> attachCloudInfo(
            List<AbnormalCpuApp> cpuApps) {
        // Always returns a non-null list with one entry per app that has a non-empty package name,
        // in input order. Each entry keeps the same AppInfoItem instance that is sent to the
        // query, so that instance serves as the key when reading the result map. Entries with no
        // match get no cloud status.
        List<AbnormalCpuEntry> cpuEntries = new ArrayList<AbnormalCpuEntry>();
        if (cpuApps != null && cpuApps.size() > 0) {
            Collection<AppInfoItem> infoItems = new ArrayList<AppInfoItem>();
            for (AbnormalCpuApp cpuApp : cpuApps) {
                if (cpuApp != null && !TextUtils.isEmpty(cpuApp.packageName)) {
                    AbnormalCpuEntry cpuEntry = new AbnormalCpuEntry();
                    cpuEntry.setCpuApp(cpuApp);

                    AppInfoItem infoItem = new AppInfoItem(cpuApp.packageName, cpuApp.appName,
                            (byte) cpuApp.type);
                    infoItems.add(infoItem);
                    cpuEntry.setCleanCloudInfo(infoItem);
                    cpuEntries.add(cpuEntry);
                }
            }

            ResidualScanner cpuQuery = CloudQueryFactory.createAppCpuQuery();
            cpuQuery.isCancelled();

            Map<AppInfoItem, ResultInfo> results = cpuQuery.match(infoItems);
            if (results != null && results.size() > 0 && cpuEntries.size() > 0) {
                for (AbnormalCpuEntry cpuEntry : cpuEntries) {
                    if (cpuEntry.getCleanCloudInfo() != null && 
                            results.containsKey(cpuEntry.getCleanCloudInfo())) {
                        ResultInfo result = results.get(cpuEntry.getCleanCloudInfo());
                        if (result != null) {
                            cpuEntry.setCleanCloudStatus(result);
                        }
                    }
                }
            }

            // The query is stopped once matching is done, whether or not anything matched.
            cpuQuery.stop();
        }

        return cpuEntries;
    }

    /**
     * 删除重复的包名.
     * 
     * @param cpuApps
     *            CPU异常列表.
     */
    public static void removeDuplicateApps(List<AbnormalCpuApp> cpuApps) {
        // Works in place and keeps one app per package name. The first pass records a name each
        // time it is seen again, so a name seen three times is listed twice; on the second visit
        // only one app is left and nothing more is removed.
        if (cpuApps != null && cpuApps.size() >= 1) {
            AppInfoMap pkgSet = new AppInfoMap();
            List<String> duplicateApps = new ArrayList<String>();
            for (AbnormalCpuApp app : cpuApps) {
                if (pkgSet.containsKey(app.packageName)) {
                    duplicateApps.add(app.packageName);
                } else {
                    pkgSet.put(app.packageName, app.type);
                }
            }

            // 重复的包名只保留一个.
            if (duplicateApps != null && duplicateApps.size() > 0) {
                List<AbnormalCpuApp> removedApps = null;
                for (String pkg : duplicateApps) {
                    if (!TextUtils.isEmpty(pkg)) {
                        removedApps = new ArrayList<AbnormalCpuApp>();
                        for (AbnormalCpuApp app : cpuApps) {
                            if (app != null && !TextUtils.isEmpty(app.packageName) && app.packageName.equals(pkg)) {
                                removedApps.add(app);
                            }
                        }

                        // Groups of one need no removal. With three apps at times 300, 100 and
                        // 200, sorting gives 100, 200, 300, and the apps at 200 and 300 are
                        // removed from cpuApps.
                        if (removedApps != null && removedApps.size() > 1) {
                            AbnormalCpuAppComparator comparator = new AbnormalCpuAppComparator();
                            // The comparator orders by lastTime, oldest first. The element at
                            // index 0 after sorting is the one that is kept.
                            Collections.sort(removedApps, comparator);
                            removedApps.remove(0);
                            cpuApps.removeAll(removedApps);
                        }
                    }
                }
            }

            pkgSet.clear();
            duplicateApps.clear();
        }
    }

    /**
     * 获取基温和当前温度.
     * 
     * @return 基温, 当前温度 (大小为2的数组).
     */
    public static float[] getCpuTemperatures() {
        // Never uses saved values or the cool-down cap; always asks the service.
        return getCpuTemperatures(false);
    }

    /**
     * 获取基温和当前温度.
     * 
     * @param cached
     *            是否使用缓存的温度值.
     * 
     * @return 基温, 当前温度 (大小为2的数组), 获取失败基温和当前温度均返回0.
     */
    public static float[] getCpuTemperatures(boolean cached) {
        // Index 0 holds the base temperature and index 1 the current one; both stay 0 when the
        // service is missing or throws RemoteException.
        float[] temperatures = new float[] { 0, 0 };
        try {
            int[] cachedTemps = null;
            if (cached) {
                cachedTemps = AppSettings.getInstance(MoSecurityApplication.getInstance()).getSavedTemperatures();
            }
            
            // Saved values are used only when exactly two are stored and both are positive.
            // Otherwise the service is asked, and in cached mode its readings are saved truncated
            // to int. A reading of 0 is saved too, which fails this check next time and forces
            // another service call.
            if (cachedTemps != null && cachedTemps.length == 2 && cachedTemps[0] > 0 && cachedTemps[1] > 0) {
                temperatures[0] = cachedTemps[0];
                temperatures[1] = cachedTemps[1];
            } else {
                IProcessCpuManager cpuMgr = (IProcessCpuManager) IpcServiceManager
                        .getInstance().getService(IpcServiceManager.processCpuManagerName);
                if (null != cpuMgr) {
                    temperatures[0] = cpuMgr.getTemperature(1);
                    temperatures[1] = cpuMgr.getTemperature(2);
                    if (cached) {
                        AppSettings.getInstance(MoSecurityApplication.getInstance())
                                .saveTemperatures((int) temperatures[0], (int) temperatures[1]);
                        OpLog.info("ProcessMainTemp", "BaseTemp:" + temperatures[0] +
                                ";CurrentTemp:" + temperatures[1]);
                    }
                }
            }

            // Within 5 minutes of the last cool-down, in either direction because of Math.abs, the
            // current temperature is capped at the recorded cool-down temperature: a reading of
            // 45.6 with a recorded 40 becomes 40.
            if (cached) {
                long lastClean = AppSettings.getInstance(MoSecurityApplication.getInstance()).getLastCoolDownTime();
                if (lastClean > 0 && Math.abs(System.currentTimeMillis() - lastClean) <= 5 * 60 * 1000) {
                    int cpuTemp = AppSettings.getInstance(MoSecurityApplication.getInstance())
                            .getLastCoolDownTemperature();
                    if (cpuTemp > 0) {
                        if (temperatures[1] > cpuTemp) {
                            temperatures[1] = cpuTemp;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return temperatures;
    }

    /**
     * 判断当前温度是否异常.
     * 
     * @param temperatures
     *            基温, 当前温度 (大小为2的数组), 0 : 基温， 1 : 当前温度.
     * 
     * @return true 表示异常，false表示正常.
     */
    public static boolean isTemperatureAbnormal(float[] temperatures) {
        // Abnormal only when both values are positive and the current value exceeds the base by at
        // least the base's threshold. Base 35 falls in the 30-40 band with a default of 8, so
        // current 44 gives a delta of 9 and is abnormal, while 42 gives 7 and is normal. A null or
        // wrongly sized array counts as normal.
        boolean isAbnormal = true;
        if (temperatures != null && temperatures.length == 2) {
            if (temperatures[0] > 0 && temperatures[1] > 0) {
                float delta = temperatures[1] - temperatures[0];
                int threshold = getTemperatureThreshold(temperatures[0]);
                if (temperatures[1] <= temperatures[0] || delta < threshold) {
                    isAbnormal = false;
                }
            } else {
                isAbnormal = false;
            }
        } else {
            isAbnormal = false;
        }

        return isAbnormal;
    }

    /**
     * 根据基温返回阈值.
     * 
     * @param temperature
     *            基温.
     * @return 阈值.
     */
    public static int getTemperatureThreshold(float temperature) {
        // Maps the base temperature to the allowed rise from cloud config, with defaults of 10 at
        // or below 30, 8 up to 40, 6 up to 50, 4 up to 60 and 2 above that. NaN fails every
        // comparison and lands in the last band.
        int threshold = 0;

        if (temperature <= 30) {
            threshold = CloudConfigReader.getInt("cpu_temperature", "cpu_temp_abnormal_below_30", 10);
        } else if (temperature > 30 && temperature <= 40) {
            threshold = CloudConfigReader.getInt("cpu_temperature", "cpu_temp_abnormal_30_to_40", 8);
        } else if (temperature > 40 && temperature <= 50) {
            threshold = CloudConfigReader.getInt("cpu_temperature", "cpu_temp_abnormal_40_to_50", 6);
        } else if (temperature > 50 && temperature <= 60) {
            threshold = CloudConfigReader.getInt("cpu_temperature", "cpu_temp_abnormal_50_to_60", 4);
        } else {
            threshold = CloudConfigReader.getInt("cpu_temperature", "cpu_temp_abnormal_over_60", 2);
        }

        return threshold;
    }

    /**
     * 获取CPU占用率.
     * 
     * @return CPU占用率.
     */
    public static int getCpuUsagePercent() {
        // Scales the service value by 100 and rounds half up: 0.456 gives 45.6 + 0.5 = 46.1, which
        // truncates to 46. Returns 0 when the service is missing or throws RemoteException.
        try {
            IProcessCpuManager cpuMgr = (IProcessCpuManager) IpcServiceManager
                    .getInstance().getService(IpcServiceManager.processCpuManagerName);
            if (null != cpuMgr) {
                float usageRate = cpuMgr.getCpuUsage();
                return (int) (usageRate * 100 + 0.5f);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 检查应用并显示浮窗引导.
     * 
     * @param context
     *            环境变量.
     * @param packageName
     *            应用包名.
     * @param ignoreFg
     *            是否检查系统应用.
     * @param callback
     *            回调.
     */
    public static void checkAppAndShowGuide(Context context, String packageName,
            boolean ignoreFg, BooleanResultCallback callback) {
        // Returns silently for a null context or an empty package name, and looks up system-app
        // status only when ignoreFg is set. With root supported and connected, the package is
        // checked asynchronously and AppCheckCallback decides the outcome; otherwise the guide
        // step runs at once. callback is invoked only by AppCheckCallback, for a malware result.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        boolean isSystemApp = false;
        if (ignoreFg) {
            // system app
            PackageInfo packageInfo = CommonUtils.getPackageInfo(context, packageName);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                isSystemApp = CommonUtils.isSystemApp(packageInfo.applicationInfo);
            }
        }

        boolean isSupport = RootManager.getInstance().isSupported();
        boolean isConnect = RootManager.getInstance().isConnected();
        // root 可用时异步检查
        if (isSupport && isConnect) {
            AsyncPackageChecker.getInstance().checkPackage(packageName, 
                    new AppCheckCallback(callback, context, ignoreFg, isSystemApp));
        } else {
            showFloatGuide(context, packageName, callback, ignoreFg, isSystemApp, true);
        }
    }

    /**
     * Always kills the package first. When checkStartFloat is set, a system app under ignoreFg
     * hides every floating guide; otherwise tips are shown, and the second flag is true only when
     * ignoreFg is set, the app is not a system app and its package state is 1.
     */
    public static void showFloatGuide(Context context, String packageName, 
            BooleanResultCallback callback, boolean ignoreFg, boolean isSystemApp, 
            boolean checkStartFloat) {
        CommonUtils.killPackage(context, packageName);
        if (checkStartFloat) {
            if (ignoreFg && isSystemApp) {
                // system app
                FloatGuideList.getInstance().hideAll();
            } else {
                boolean showGuide = (!isSystemApp && (CommonUtils.getPackageState(
                        context, packageName) == 1));
                FloatGuideList.getInstance().showAbTips(true, !ignoreFg ? false : showGuide, 500);
            }
        }
    }

    /**
     * Returns null for a null context or a scene of zero or less. The cloud string is read under a
     * key built from cpu_detail_show_ plus the scene and the selected language tag, so scene 8
     * uses cpu_detail_show_8. If that string is empty, the string resource of the same name is
     * used; a missing resource or a failed lookup leaves the cloud result as returned.
     */
    public static String getCpuDetailText(Context context, int scene) {
        String text = null;
        if (null != context && scene > 0) {
            LanguageLocale l = AppSettings.getInstance(context).getLanguageSelected(context);
            String formatLang = l.getLanguageTag();
            String key = MessageEntry.buildMessageKey("cpu_detail_show_" + scene, formatLang);
            text = CloudConfigReader.getStringValue("cloud_cpu_abnormal_scene", key, "");
            if (TextUtils.isEmpty(text)) {
                String packageName = context.getPackageName();
                int res = context.getResources().getIdentifier("cpu_detail_show_" + scene, 
                        "string", packageName);
                if (res > 0) {
                    try {
                        text = context.getResources().getString(res);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return text;
    }

    /**
     * Cloud switch that is on by default.
     */
    public static boolean isNormalUseProcessEnabled() {
        return CloudConfigReader.getBoolean("cpu_setting", "cpu_normal_use_process", true);
    }

    /**
     * 判断当前手机是否正在充电.
     * 
     * @param context
     *            环境变量.
     * @return true 表示充电, false 表示当前没有充电.
     */
    public static boolean isCharging(Context context) {
        // registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED
        // intent without registering anything. Only AC and USB count as charging, so other plugged
        // values, or a missing extra read as -1, give false.
        boolean charging = false;
        if (null != context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);

            Intent battery = context.registerReceiver(null, filter);
            if (null != battery) {
                int plugged = battery.getIntExtra(
                        BatteryManager.EXTRA_PLUGGED, -1);

                if (plugged == BatteryManager.BATTERY_PLUGGED_AC
                        || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    charging = true;
                }
            }
        }

        return charging;
    }

    // 返回CPU异常场景编号
    public static int getCpuAbnormalScene(boolean isSafeChargingProcess, boolean isTemperatureAbnormal, int cpuUsage,
            boolean isTopProcess, boolean isKeepAliveProcess, boolean isBackgroundProcess) {
        // Checks in priority order: a safe-charging process gives 21, and a cool-down within the
        // last 5 minutes, in either direction, gives 14. Otherwise any positive cpuUsage counts as
        // abnormal CPU. With a normal temperature the result is 9 for a top process with CPU use,
        // 13 with no CPU use, and the initial 11 otherwise.
        int scene = 11;
        int midThreshold = 0;
        if (isSafeChargingProcess) {
            scene = 21;
        } else {
            long lastClean = AppSettings.getInstance(MoSecurityApplication.getInstance()).getLastCoolDownTime();
            if (0 != lastClean && Math.abs(System.currentTimeMillis() - lastClean) <= 5 * 60 * 1000) {
                scene = 14;
            } else {
                boolean isCpuAbnormal = false;
                if (cpuUsage > 0) {
                    isCpuAbnormal = true;
                }

                if (!isTemperatureAbnormal) {
                    if (isCpuAbnormal) {
                        if (isTopProcess) {
                            scene = 9;
                        }
                    } else {
                        scene = 13;
                    }
                } else {
                    // Used only for processes that are not keep-alive. With CPU use, a top process
                    // gives 8 if it is also a background process and 7 if not, and a non-top
                    // process gives 10; without CPU use the result is 12.
                    int defaultScene = isCpuAbnormal ? (isTopProcess ? (isBackgroundProcess ? 8 : 7) : 10) : 12;
                    if (isKeepAliveProcess) {
                        // Keep-alive processes get 13 without CPU use and 16 when top; for the
                        // rest, cpuUsage is compared with the pair from getTempThresholds.
                        if (isCpuAbnormal) {
                            if (isTopProcess) {
                                scene = 16;
                            } else {
                                int highThreshold = 0;
                                int[] thresholds = getTempThresholds();
                                if (thresholds != null && thresholds.length == 2
                                        && thresholds[0] < thresholds[1]) {
                                    midThreshold = thresholds[0];
                                    highThreshold = thresholds[1];
                                }

                                // The pair is used only if both values are positive and the first
                                // is smaller; otherwise the scene is 17. With the defaults 47 and
                                // 56, usage 60 gives 20, usage 50 gives 19 and usage 30 leaves the
                                // initial 11.
                                if (midThreshold > 0 && highThreshold > 0) {
                                    if (cpuUsage >= highThreshold) {
                                        scene = 20;
                                    } else if (cpuUsage >= midThreshold && cpuUsage < highThreshold) {
                                        scene = 19;
                                    }
                                } else {
                                    scene = 17;
                                }
                            }
                        } else {
                            scene = 13;
                        }
                    } else {
                        scene = defaultScene;
                    }
                }
            }
        }

        return scene;
    }

    /**
     * Returns false for 9, 11, 13 and 14, which getCpuAbnormalScene gives for a recent cool-down,
     * no CPU use, normal temperature with CPU use, or keep-alive usage below the middle threshold.
     */
    public static boolean isActionableScene(int scene) {
        return scene != 14
                && scene != 13
                && scene != 9
                && scene != 11;
    }

    /**
     * Cloud values with defaults 47 and 56; getCpuAbnormalScene ignores the pair unless the first
     * is smaller than the second.
     */
    public static int[] getTempThresholds() {
        int midThreshold = CloudConfigReader.getInt("cpu_setting", "cpu_normal_process_middle_temp", 47);
        int highThreshold = CloudConfigReader.getInt("cpu_setting", "cpu_normal_process_high_temp", 56);
        return new int[] { midThreshold, highThreshold };
    }
}
