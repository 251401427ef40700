/*
 * Finds packages that stored rules mark for autostart control but that are running again, and
 * passes each to RootManager.runCommand. scheduleCheck posts an AutoChainCheckTask to the
 * background handler 60 s later. When it fires, runChecks builds the candidate set once per scan
 * from installed packages the remote cache marks as frequent. It drops the app itself, input
 * methods and the foreground package, then acts on rules whose running package was not opened
 * since the rule's last time. cancelScheduledCheck sets checkPaused, which removes the pending
 * task and also stops a running pass between packages. Public methods lock on the instance;
 * candidates is guarded by its own monitor because runChecks runs on the background thread without
 * the instance lock.
 */
package com.alterel.autostarts.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartRemoteCache;
import com.alterel.common.CommonLog;
import com.alterel.common.CommonUtils;
import com.alterel.dao.AppInfoRepository;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.model.AppInfo;
import com.alterel.security.util.SecurityConfig;
import com.alterel.security.util.SecurityLog;
import com.alterel.util.AppQueryHelper;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.root.RootManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 检查自启动链
 *
 */
public class AutoChainChecker {

    private static AutoChainChecker instance = null;

    /**
     * Lazily creates the single instance under the class lock; ProcessRole.checkServiceProcess is
     * called on every access before the instance is returned.
     */
    public static synchronized AutoChainChecker getInstance() {
        ProcessRole.checkServiceProcess();
        if (instance == null) {
            instance = new AutoChainChecker();
        }
        return instance;
    }

    // 构造函数
    private AutoChainChecker() {

    }

    // 是否已准备好检查所用数据（决定是否要扫描）
    private boolean checkScanned = false;

    // 是否暂停后台自启动检查
    private boolean checkPaused = true;

    /**
     * Remote rule cache, reloaded at the start of each scan and queried with each installed
     * package's name and version code.
     */
    private AutostartRemoteCache ruleHelper = new AutostartRemoteCache();

    /**
     * Package names selected by the last scan, held as Strings in a raw HashSet and touched only
     * inside synchronized (candidates).
     */
    final private HashSet candidates = new HashSet();

    /**
     * Task currently posted to the background handler, or null; the task clears it when it starts
     * and cancelScheduledCheck clears it, so removeCallbacks only targets a task that has not run
     * yet.
     */
    AutoChainCheckTask checkTask;

    /**
     * Forces the next runChecks to reload the remote cache and rebuild the candidate set.
     */
    public synchronized void resetCheckState() {
        checkScanned = false;
    }

    /**
     * 准备检查数据
     *
     */
    private boolean collectCandidates() {
        boolean result = true;
        // Rebuilds only when no scan has happened since the last reset; otherwise the previous
        // candidate set is reused as is.
        if (!checkScanned) {
            ruleHelper.load(true, true, false);
            checkScanned = true;

            synchronized (candidates) {
                // The set is cleared before refilling, so a package that is no longer frequent or
                // no longer installed drops out; a null or empty package list leaves it empty.
                candidates.clear();
                List<PackageInfo> pkgs = InstalledPackageList.getInstance().getInstalledPackages();
                if (pkgs != null && pkgs.size() > 0) {
                    for (PackageInfo pi : pkgs) {
                        if (pi != null) {
                            if (ruleHelper.isFrequentAll(pi.packageName, pi.versionCode)) {
                                candidates.add(pi.packageName);
                                SecurityLog.log("ats chain maybe check\uff1a " + pi.packageName);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public synchronized void removeCandidate(String pkg) {
        // Skipped before a scan, because the next collectCandidates clears and rebuilds the whole
        // set anyway.
        if (!TextUtils.isEmpty(pkg) && checkScanned) {
            synchronized (candidates) {
                candidates.remove(pkg);
            }
        }
    }

    /**
     * 下次需要重新检查
     *
     * @param pkg 当前的包名
     */
    public synchronized void resetCheckStateForPackage(String pkg) {
        checkScanned = false;
    }

    public synchronized void cancelScheduledCheck() {
        // Setting the flag first also makes a runChecks already inside its loop return false
        // before the next package; the posted task is only removed when chain checking is enabled
        // in SecurityConfig.
        checkPaused = true;

        if (SecurityConfig.isChainCheckEnabled() && checkTask != null) {
            BackgroundThread.getHandler().removeCallbacks(checkTask);
            checkTask = null;

            SecurityLog.log("ats chain time limit for 30s");
        }
    }

    public synchronized void scheduleCheck() {
        checkPaused = false;

        if (SecurityConfig.isChainCheckEnabled()) {
            // Each call posts a new task 60000 ms later and overwrites checkTask, so
            // cancelScheduledCheck can remove only the most recent one.
            checkTask = new AutoChainCheckTask(this);
            BackgroundThread.getHandler().postDelayed(checkTask, 60000L);

            SecurityLog.log("post ats chain check thread to wait");
        }
    }

    /**
     * 返回false表示不需要再检查
     *
     */
    final boolean runChecks() {
        // 准备数据
        collectCandidates();

        // 查用法统计
        HashSet toBeOp = findStaleRules(AutoStartRulesStorage.getInstance().getRules(getPendingPackages(), true));
        // findStaleRules returns null when the rule map is null or empty, so a null here means
        // there is nothing to act on and the pass reports true.
        if (toBeOp != null) {
            for (AutostartRule r : (HashSet<AutostartRule>)toBeOp) {
                // 注意检查是否已被取消
                if (checkPaused) {
                    // Checked before every package, so a cancel stops the pass between packages;
                    // false reports that the pass did not finish.
                    return false;
                }

                // After the command the rule's launch count rises by one and its last time moves
                // to now, so the package stays a target on later passes only while it runs without
                // being opened after this moment.
                RootManager.getInstance().runCommand(r.getPackageName());
                r.setLaunchCount(r.getLaunchCount() + 1);
                r.setLastTime(System.currentTimeMillis());
                AutoStartRulesStorage.getInstance().updateRule(r);

                SecurityLog.log("ats chain deal\uff1a " + r.getPackageName());

                CommonLog.logAutoStart("AutoChainChecker: " + r.getPackageName());
            }
        }

        return true;
    }

    /**
     * Keeps rules whose package appears in any running process's package list, whose flags are
     * non-zero, and whose app has no recorded info or a last open time before the rule's last
     * time. Example: rule time 5000 with last open 4000 is kept; last open 6000 is skipped. A
     * package listed by several processes is added once, since the same rule object is put into
     * the set.
     */
    private HashSet findStaleRules(HashMap rules) {
        if (rules != null && rules.size() > 0) {
            Map infoMap = AppInfoRepository.getAllAppInfoMap();

            HashSet result = new HashSet();
            ActivityManager manager = (ActivityManager)MoSecurityApplication.getInstance().getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // 获取命中的包名（可能是多进程的）
                List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
                if (processInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo i : processInfoList) {
                        if (i != null && i.pkgList != null) {
                            for (int n = 0; n < i.pkgList.length; n++) {
                                if (!TextUtils.isEmpty(i.pkgList[n])) {
                                    AutostartRule rule = (AutostartRule)rules.get(i.pkgList[n]);
                                    // 关注的包需要是自启动命中过的
                                    if (rule != null && rule.getFlags() != 0) {
                                        AppInfo appInfo = null;
                                        if (infoMap != null) {
                                            appInfo =  (AppInfo)infoMap.get(i.pkgList[n]);
                                        }
                                        // 判断依据（最近使用规则）
                                        if (appInfo == null || appInfo.getLastOpenTime() < rule.getLastTime()) {
                                            result.add(rule);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        // Null means no rules to look at; a missing ActivityManager or process list instead yields
        // an empty set.
        return null;
    }

    /**
     * True for packages that must not be acted on: an empty name, the app itself, the current top
     * package, or any key of the input-method map.
     */
    private boolean isSafePackage(String selfPkg, Map safeApps, String top, String pkg) {
        return (TextUtils.isEmpty(pkg)
                || (!TextUtils.isEmpty(selfPkg) && selfPkg.equals(pkg))
                || (!TextUtils.isEmpty(top) && top.equals(pkg))
                || (safeApps != null && safeApps.containsKey(pkg)));
    }

    private HashSet getPendingPackages() {
        synchronized (candidates) {
            // An empty candidate set returns null rather than an empty set, before any system
            // lookups are made.
            if (candidates.size() <= 0) {
                return  null;
            }
        }

        final HashSet result = new HashSet();

        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        String self = CommonUtils.getSelfPackageName(context);

        // 获取输入法（缓存方式）
        Map map = AppQueryHelper.getInputMethods(context, false);

        // 获取当前顶层包名
        final String top = AutoStartManager.getTopPackage();

        // 进行粗略本地检测
        synchronized (candidates) {
            // Only candidates that fail isSafePackage go on to the rule lookup; the lock is held
            // while iterating so removeCandidate cannot change the set mid-loop.
            for (String pkg : (HashSet<String>) candidates) {
                if (!isSafePackage(self, map, top, pkg)) {
                    result.add(pkg);
                    SecurityLog.log("ats chain real check\uff1a " + pkg);
                }
            }
        }
        return  result;
    }

}
