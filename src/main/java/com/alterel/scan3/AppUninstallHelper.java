/*
 * Computes each app's idle time and its stop and uninstall-recommendation flags for
 * UninstallAppInfo objects. It also reads install and update timestamps from a PackageInfo and
 * builds an UninstallAppInfo from one. Idle time is now minus the later of the app's recorded
 * last-open time and the unset time stored in AppSettings; when there is no open record, the later
 * of that unset time and the install time is used. The stored value is also copied once into the
 * static UninstallAppInfo.unsetTime. updateUsageAndMark handles a whole scan list, caps
 * recommendations with getRecentSlotsLeft, and ends with markProtectedApps.
 */
package com.alterel.scan3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.dao.AppInfoRepository;
import com.alterel.dao.CleanConfig;
import com.alterel.model.AppInfo;
import com.alterel.service.AppDataManager;
import com.alterel.util.AppCategoryResolver;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.AppQueryHelper;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Only static helpers; the one piece of shared state they write is the static
 * UninstallAppInfo.unsetTime.
 */
public class AppUninstallHelper  {

    /**
     * firstly update lastUsedTime/ flaggedForStop / recommendedUninstall
     * @param app
     * @param weight
     */
    public static void updateAppUsage(UninstallAppInfo app, long weight) {
        // Without the repository map there are no last-open times, so the app is left untouched
        // rather than timed from its install time alone.
        Map<String, AppInfo> appInfoMap = AppInfoRepository.getAllAppInfoMap();
        if (appInfoMap == null) {
            return;
        }

        long unsetTime = AppSettings.getInstance( MoSecurityApplication.getInstance().getApplicationContext()).getUnsetTime();
        // 配置表记录的删除记录是否未更新
        if (unsetTime == -1) {
            return;
        }

        // The static field is shared by all UninstallAppInfo instances: only the first call that
        // finds it negative sets it, and later changes to the setting do not reach it.
        if (UninstallAppInfo.unsetTime < 0) {
            UninstallAppInfo.unsetTime = unsetTime;
        }

        long now = System.currentTimeMillis();
        AppInfo appInfo = appInfoMap.get(app.getPackageName());
        // With no open record, idle time runs from the later of unset time and install time: unset
        // 1000, install 400, now 5000 gives 4000; install 2000 gives 3000.
        if (appInfo == null) {
            if (unsetTime > app.getInstallTime()) {
                app.setLastUsedTime(now - unsetTime);
            } else {
                app.setLastUsedTime(now - app.getInstallTime());
            }
        } else {
            long lastOpenTime = appInfo.getLastOpenTime();
            // Open times earlier than the unset time are clamped to it, so idle time never exceeds
            // now minus unset time.
            if (lastOpenTime < unsetTime) {
                lastOpenTime = unsetTime;
            }
            app.setLastUsedTime(now - lastOpenTime);
        }

        // Any nonzero category counts as flagged for stop.
        int category = AppCategoryResolver.resolveCategory(app.getPackageName(), false);
        boolean inFreezeList = category != 0;
        app.setFlaggedForStop(inFreezeList);

        // recommendedUninstall is written only for apps that pass the flag-based user check and
        // are flagged; all others keep their previous value.
        if (isUserApp(app) && inFreezeList) {
            // 15 days: 15*24*3600 = 1,296,000 stays an int, and the 1000L factor makes the product
            // the long 1,296,000,000 ms.
            if (app.getLastUsedTime() >= 15 * 24 * 3600 * 1000L) {
                app.setRecommendedUninstall(true);
            } else {
                app.setRecommendedUninstall(false);
            }
        }
    }
    
    /**
     * True only when an ApplicationInfo is present and neither FLAG_SYSTEM nor
     * FLAG_UPDATED_SYSTEM_APP is set; a null app or null ApplicationInfo gives false.
     */
    private static boolean isUserApp(UninstallAppInfo app) {
        boolean ret = false;
        if (app != null) {
            ApplicationInfo appInfo = app.getAppInfo();
            if (appInfo != null) {
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Returns false for every input, so no caller ever treats an app as locked.
     */
    public static boolean isLocked(UninstallAppInfo pi) {

        return false;  // do not lock any app now
    }

    
    /**
     * Sets idle time to 0 for packages that are keys in the input-method or home-launcher maps. It
     * runs after the recommendation loop, so it changes the stored idle time but not flags already
     * set.
     */
    private static void markProtectedApps(List<UninstallAppInfo> apps) {
        // 输入法、launcher
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        Context context = app.getApplicationContext();
        Map imList = AppQueryHelper.getInputMethods(context, false);
        Map homeList = AppQueryHelper.getHomeLaunchers(context, false);
        for (UninstallAppInfo pi : apps) {
            String pkg = pi.getPackageName();
            if (imList.containsKey(pkg) || homeList.containsKey(pkg)) {
                pi.setLastUsedTime(0L);
            }
        }
    }

    /**
     * update lastUsedTime 
     * @param apps
     * @param unsetTime
     * @param autoSelectApps
     */
    public static void updateUsageAndMark(List<UninstallAppInfo> apps,
            long unsetTime, boolean autoSelectApps) {

        // The map is fetched before getRecentSlotsLeft, but a null map still ends the method
        // before any app changes.
        Map<String, AppInfo> appInfoMap = AppInfoRepository.getAllAppInfoMap();

        // maxCount can be zero or negative; then stopCount < maxCount never holds and no app is
        // recommended.
        int maxCount = getRecentSlotsLeft();  // 推荐卸载的上限由最近一天内卸载的app数量决定

        if (appInfoMap == null) {
            return;
        }

        long time = AppSettings.getInstance( MoSecurityApplication.getInstance().getApplicationContext()).getUnsetTime();
        // 配置表记录的删除记录是否未更新
        if (time == -1) {
            return;
        }
        // Categories are fetched in one batch for all package names; a package counts as flagged
        // when it is a key here, and a null map flags none.
        Map<String, Long> categories = AppInfoHelper.getInstance().queryCategories(UninstallAppInfo.getPackageNames(apps));

        if (UninstallAppInfo.unsetTime < 0) {
            UninstallAppInfo.unsetTime = time;
        }

        long now = System.currentTimeMillis();
        int stopCount = 0;

        for (UninstallAppInfo app : apps) {
            // Entries whose isUserApp() returns true are skipped entirely, so neither their idle
            // time nor their flags change here.
            if (app.isUserApp() ) continue;
            AppInfo appInfo = appInfoMap.get(app.getPackageName());

            if (appInfo == null) {
                if (time > app.getInstallTime()) {
                    app.setLastUsedTime(now - time);
                } else {
                    app.setLastUsedTime(now - app.getInstallTime());
                }
            } else {
                long lastOpenTime = appInfo.getLastOpenTime();
                if (lastOpenTime < time) {
                    lastOpenTime = time;
                }
                app.setLastUsedTime(now - lastOpenTime);
            }

            // Without autoSelectApps only idle times are updated; stop flags and recommendations
            // stay as they were.
            if (autoSelectApps) {
                // flat for frozen
                boolean category = categories != null && categories.containsKey(app.getPackageName()) ? true : false;
                app.setFlaggedForStop(category);
                
                // Uses the private flag-based isUserApp, not the entry's own isUserApp(). Packages
                // that AppDataManager reports as ignored are never recommended.
                if (isUserApp(app) && category &&
                    !AppDataManager.getInstance().isIgnoredSuggestUninstall(app.getPackageName())) {
                    if (app.getLastUsedTime() >= 15 * 24 * 3600 * 1000L) {
                        // At most maxCount apps are recommended, in list order: with maxCount 2
                        // and four qualifying apps, the first two are marked and the rest are left
                        // unchanged.
                        if (stopCount < maxCount) {
                            app.setRecommendedUninstall(true);
                            stopCount++;
                        }
                    }
                }
            }
        }
        
        // Runs last, after every idle time has been computed.
        markProtectedApps(apps);

    }

    /**
     * 推荐卸载的上限由最近一天内卸载的app数量决定
     *
     * @return 推荐卸载的数量上限
     */
    public static int getRecentSlotsLeft() {
        // 推荐卸载上限由最近一天内卸载的app数量决定
        int maxCount = 3;
        // The records are colon-separated epoch-millisecond timestamps, and each one younger than
        // 86,400,000 ms uses up one of the 3 slots. For example, entries at now-1h and now-30h
        // count 2 with one expired, so 2 is returned; four recent entries return -1. A null or
        // empty string returns 3.
        String uninstallRecords =  AppSettings.getInstance( MoSecurityApplication.getInstance().getBaseContext()).getUninstallRecords();
        if (!TextUtils.isEmpty(uninstallRecords)) {
            String[] strTimes = uninstallRecords.split(":");
            int usedSlot = strTimes.length;
            for (String strTime : strTimes) {
                // A non-numeric entry makes Long.valueOf throw NumberFormatException, which is not
                // caught here.
                long timestamp = Long.valueOf(strTime);
                if (System.currentTimeMillis() - timestamp > 86400000L) {
                    --usedSlot;
                }
            }
            maxCount -= usedSlot;
        }
        return maxCount;
    }

    /**
     * Reads the public firstInstallTime field by reflection, so a missing field or any caught
     * reflection error prints a stack trace and yields 0. Callers treat 0 as unknown and fall back
     * to other sources.
     */
    public static long getFirstInstallTime(PackageInfo packageInfo) {
        long firstInstallTime = 0;
        try {
            Field field = packageInfo.getClass().getField("firstInstallTime");

            field.setAccessible(true);
            firstInstallTime = field.getLong(packageInfo);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * Uses the modification time of the APK at sourceDir. File.lastModified returns 0 for a
     * missing or unreadable file, and any exception, such as a null path, also yields 0.
     */
    public static long getSourceModifiedTime(PackageInfo packageInfo) {
        long result = 0;
        try {
            String path = packageInfo.applicationInfo.sourceDir;
            File sourceFile = new File(path);
            result = sourceFile.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same reflective read as getFirstInstallTime, applied to the lastUpdateTime field.
     */
    public static long getLastUpdateTime(PackageInfo packageInfo) {
        long lastUpdateTime = 0;
        try {
            Field field = packageInfo.getClass().getField("lastUpdateTime");
            field.setAccessible(true);
            lastUpdateTime = field.getLong(packageInfo);
        } catch (SecurityException e) {
           e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // When reflection yields 0, falls back to the modification time of the app's data
        // directory, which can itself be 0.
        if (0L == lastUpdateTime){
            try {
                lastUpdateTime = new File(packageInfo.applicationInfo.dataDir).lastModified();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lastUpdateTime;
    }

    public static UninstallAppInfo createUninstallInfo(Context context, PackageInfo packageInfo)
    {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        
        // The install time may be 0; updateAppUsage then times such an app from the unset time
        // whenever that is positive.
        UninstallAppInfo baseInfo = new UninstallAppInfo(packageInfo.packageName, applicationInfo);
        baseInfo.setInstallTime(getFirstInstallTime(packageInfo));
        baseInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
        baseInfo.setVersionName(packageInfo.versionName);
        // The type first holds versionCode; below Honeycomb it is replaced by
        // CommonUtils.getAppType.
        baseInfo.setType(packageInfo.versionCode);
         if (CommonUtils.isHiddenApp( applicationInfo)){
             baseInfo.setHidden(true);
         }
         
         baseInfo.setLocationAuto(CommonUtils.isInstallLocationAuto(context, packageInfo.applicationInfo));
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            baseInfo.setType( CommonUtils.getAppType(baseInfo.getPackageName()));
        }
        
        baseInfo.setHidden( CommonUtils.isHiddenPackage(baseInfo.getPackageName()));

        return baseInfo;
    }
    
    /**
     * Does nothing when AppDataManager has no CleanConfig for the package; otherwise copies the
     * limit into the list index and the label text into the description.
     */
    public static void applyStoredInfo(UninstallAppInfo baseInfo)
    {
        CleanConfig sappConfig = AppDataManager.getInstance().querySystemAppInfo(baseInfo.getPackageName());
        if (sappConfig != null) {
            baseInfo.setListIndex(sappConfig.getLimit());
            baseInfo.setDescription( sappConfig.getLabel().toString());
        }
    }
}
