/*
 * Static queries about installed packages and running processes, made through the application
 * context's PackageManager and ActivityManager. Package lookups call getPackageInfo with flags 0
 * and swallow any exception, so an empty or unknown name gives null, and the boolean helpers built
 * on getApplicationInfo answer false. The process checks scan getRunningAppProcesses and return
 * false when it gives null.
 */
package com.alterel.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * 判断包名是否系统应用
     *
     * @param packageName 包名
     * @return 是否系统应用
     */
    public static boolean isSystemApp(String packageName) {
        ApplicationInfo ai = getApplicationInfo(packageName);
        if (ai == null) {
            return false;
        }
        // Tests the FLAG_SYSTEM bit of the application flags. An unknown package counts as not a
        // system app.
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * @param packageName 包名
     * @return 传递的包名是否存在
     */
    public static boolean isInstalled(String packageName) {
        return getApplicationInfo(packageName) != null;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo info = null;
        if (!TextUtils.isEmpty(packageName)) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            try {
                // Flags 0 requests no extra sections such as activities or permissions. A missing
                // package lands in the catch and leaves null.
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                // do nothing
            }
        }
        return info;
    }

    /**
     * @param packageName 包名
     * @return 包名对应的Context.ApplicationInfo实例。
     */
    public static ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo ai = null;

        if (!TextUtils.isEmpty(packageName)) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            try {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (pkgInfo != null) {
                    ai = pkgInfo.applicationInfo;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return ai;
    }

    /**
     * 判断进程是否正在运行
     *
     * @param processName 进程的名称
     * @param uid         如果uid<0,不判断uid
     * @return true: 在运行
     */
    public static boolean isProcessRunning(final String processName, final int uid) {
        boolean ret = false;
        if (TextUtils.isEmpty(processName)) {
            return ret;
        }
        // A negative uid, such as -1, matches the process name under any uid. Otherwise both the
        // uid and the name must match.
        boolean hasUid = uid >= 0;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Newer Android releases restrict this list largely to the caller's own processes, so
        // other apps' processes may be absent.
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
        if (procInfos == null) {
            return ret;
        }
        if (procInfos.size() <= 0) {
            return ret;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess == null) {
                continue;
            }
            if (hasUid && appProcess.uid != uid) {
                continue;
            }
            if (TextUtils.isEmpty(appProcess.processName)) {
                continue;
            }
            // Process names are compared exactly and case-sensitively, and the first match ends
            // the scan.
            if (!processName.equals(appProcess.processName)) {
                continue;
            }
            ret = true;
            break;
        }

        return ret;
    }

    /**
     * 判断进程 中的包是否正在运行
     *
     * @param packageName 程序包名
     * @return 当前程序是否正在运行
     */
    public static boolean isPackageRunning(String packageName) {
        boolean ret = false;
        if (TextUtils.isEmpty(packageName)) {
            return ret;
        }
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
        if (procInfos == null) {
            return ret;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess != null) {
                String[] pkgList = appProcess.pkgList;
                if (pkgList != null) {
                    for (int i = 0; i < pkgList.length; i++) {
                        // Unlike the process check, package names match case-insensitively against
                        // every package each process hosts.
                        if (pkgList[i].equalsIgnoreCase(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 获取最近启动的 activity 列表
     *
     * @param count 个数
     * @return 最近启动的 activity 列表 or Null
     */
    public static List getRecentTopActivities(int count) {
        // Returns null for a count below 1, for a missing ActivityManager, and when
        // getRunningTasks throws SecurityException or NullPointerException or returns nothing.
        if (count < 1) {
            return null;
        }
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        List result = null;
        ActivityManager manager = (ActivityManager) (context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        if (null == manager)
            return null;
        List<ActivityManager.RunningTaskInfo> tasksize = null;
        try {
            tasksize = manager.getRunningTasks(count);
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        if (tasksize != null && tasksize.size() > 0) {
            result = new ArrayList();
            // The result always has exactly count slots. Slots past the returned tasks, or for
            // null tasks, hold null; for example, count 3 with two tasks gives [top0, top1, null].
            for (int i = 0; i < count; ++i) {
                ComponentName name = null;
                if (i + 1 <= tasksize.size()) {
                    if (null != tasksize.get(i))
                        name = tasksize.get(i).topActivity;
                }
                result.add(name);
            }
        }

        return result;
    }


    /** The package is installed and the user has disabled it. */
    public static boolean isAppDisabled(String packageName) {
        ApplicationInfo ai = getApplicationInfo(packageName);
        // True only for a package that exists with enabled set to false. An unknown package gives
        // false.
        return ai != null && !ai.enabled;
    }
}
