/*
 * Static operations that turn an app's autostart receivers off and back on through root, and keep
 * the stored per-package rules in step. Disabling sets each receiver disabled, then records a rule
 * whose flags are the bitmask of the actions. Enabling rescans the package for those actions,
 * re-enables every matching receiver and can clear the action bits from the rule. Single and batch
 * operations run on BackgroundThread or a dedicated thread and report through AutostartListener;
 * PauseController lets a batch wait or stop between items. disableAutostart and restorePackage
 * return false on a non-CN build or without a root connection.
 */
package com.alterel.autostarts.data;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartDefine;
import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartRemoteCache;
import com.alterel.autostarts.core.AutostartScanner;
import com.alterel.autostarts.core.ComponentInfo;
import com.alterel.common.CommonLog;
import com.alterel.watcher.BackgroundThread;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 自启动管理类
 *
 */
public class AutoStartManager {

    /**
     * Validates before posting, so an empty package, action list or receiver list returns at once
     * and the listener is never called.
     */
    public static void disableAsync(String pkg, List actions, List receivers, AutostartListener listener) {
        if (TextUtils.isEmpty(pkg) || actions == null || actions.size() <= 0) {
            return;
        }
        if (receivers == null || receivers.size() <= 0) {
            return;
        }

        DisableAsyncTask task = new DisableAsyncTask(pkg, actions, receivers, listener);
        BackgroundThread.postTask(task);
    }

    /**
     * 关闭自启动
     */
    public static boolean disableAutostart(String pkg, List actions, List receivers) {
        // Returns false for empty input, a non-CN build or a missing root connection; otherwise
        // true only when every receiver was disabled and the rule was stored.
        boolean ret = false;
        boolean failure = false;
        if (TextUtils.isEmpty(pkg) || actions == null || actions.size() <= 0) {
            return ret;
        }
        if (receivers == null || receivers.size() <= 0) {
            return ret;
        }

        // 非国内版，不做
        if (!CmDumpConfig.isCnBuild()) {
            return ret;
        }

        // 尚未root，不做
        if (!RootManager.getInstance().isConnected()) {
            return ret;
        }

        // 步骤1：关闭该APP所有命中的组件
        for (String r : (List<String>)receivers) {
            if (r != null) {
                if (!disableComponent(pkg, r, true)) {
                    failure = true;
                }
            }
        }

        // 步骤2：保存规则
        boolean saved = true;
        // The package was checked non-empty above, so isValid holds and a rule is always written,
        // stamped with the current time.
        final AutostartRule rule = new AutostartRule();
        rule.setPackageName(pkg);
        rule.setFlags(AutostartHelper.toBitmask(actions));

        if (rule.isValid()) {
            rule.setLastTime(System.currentTimeMillis());
            AutostartRule r = AutoStartRulesStorage.getInstance().getRuleByPackage(pkg);
            // An existing rule keeps its launch count and is written through updateRule, otherwise
            // a new rule is saved; the new flags come only from actions, old flags are not OR-ed
            // in.
            if (r != null && r.isValid()) {
                rule.setLaunchCount(r.getLaunchCount());
                saved = AutoStartRulesStorage.getInstance().updateRule(rule);
            }
            else {
                saved = AutoStartRulesStorage.getInstance().saveRule(rule);
            }
        }
        ret = (saved && !failure);

        return ret;
    }

    /**
     * 批量控制自启动的存储状态
     *
     * @param collection 待操作的列表
     * @param listener 回调
     * @param pauseController 暂停/恢复控制器，传null时不允许暂停/恢复/取消
     */
    public static void disableAll(Collection<AutostartItem> collection,
                              AutostartListener listener, PauseController pauseController) {

        // Stays true only if every processed item succeeds; an abort also makes it false.
        boolean result = true;

        if (listener != null) {
            // onTotal is sent first, with 0 for a null collection; an empty batch then ends with
            // onOperationDone reporting true.
            listener.onTotal(collection == null ? 0 : collection.size());
        }

        if (collection == null || collection.size() <= 0) {
            if (listener != null) {
                listener.onOperationDone("disable_all_sync", true);
            }
            return;
        }

        for (AutostartItem item : collection) {
            if (item == null) {
                continue;
            }

            // 控制暂停、取消
            if (pauseController != null) {
                // Both checks come before the item, so pause and abort act only between items;
                // abort skips the rest, including the current item, and the final callback still
                // arrives with false.
                if (pauseController.isPaused()) {
                    pauseController.waitWhilePaused();
                }

                if (pauseController.isAborted()) {
                    result = false;
                    break;
                }
            }

            // The item's visible components serve as the action list and its active names as the
            // receivers.
            boolean succeed = disableAutostart(item.packageName, item.getVisibleComponents(), item.getActiveNames());

            if (!succeed) {
                result = false;
            }

            if (listener != null) {
                listener.onItemDone(item.packageName, succeed);
            }

            CommonLog.logAutoStart("disable_all_sync # pkg:" + item.packageName + "| action:"
                                           + describeActions(item.getVisibleComponents())
                                           + "| receiver:" + toStringList(item.getActiveNames()));
        }

        if (listener != null) {
            listener.onOperationDone("disable_all_sync", result);
        }
    }

    public static void disableAllAsync(Collection<AutostartItem> collection,
                                       AutostartListener listener, PauseController pauseController) {
        // Runs on a new named thread rather than BackgroundThread, so a paused batch blocks only
        // that thread.
        Thread th = new Thread(new DisableAllAsyncTask(collection, listener, pauseController));
        th.setName("autoStartManager disable_all_async");
        th.start();
    }

    public static boolean enableComponents(String pkg, List actions, boolean removeRule) {
        boolean ret = false;
        if (TextUtils.isEmpty(pkg) || actions == null || actions.size() <= 0) {
            return ret;
        }

        // The package is rescanned for the given actions, so receivers come from what is installed
        // now, not from the rule.
        Collection receivers = getReceivers(pkg, actions);

        // 操作本机存储时，不考虑是否残留规则，只要命中组件则操作到底
        if (receivers != null) {
            ret = true;
            String allAffected = "";
            for (ComponentInfo ci : (Collection<ComponentInfo>)receivers) {
                if (ci != null) {
                    if (!enableComponent(pkg, ci.name)) {
                        ret = false;
                    }
                    allAffected += ci.name + ",";
                }
            }

            CommonLog.logAutoStart("execute enable # pkg:" + pkg + "| action:" + describeActions(actions)
                                           + "| receiver:" + allAffected);
        }
        else {
            // A scan with no result means nothing to enable and counts as success, so the rule can
            // still be cleared.
            ret = true;
        }

        // 同步规则表
        if (ret && removeRule) {
            AutostartRule rule = AutoStartRulesStorage.getInstance().getRuleByPackage(pkg);
            if (rule != null && rule.isValid()) {
                int oldFlags = rule.getFlags();
                // Clears the given actions' bits from the stored flags. Example: flags 0b0110 with
                // a mask of 0b0010 give 0b0100, which differs and is written; a mask of 0b1000
                // leaves 0b0110 unchanged and nothing is written. Flags already zero are rewritten
                // as zero.
                int newFlags = oldFlags & (~AutostartHelper.toBitmask(actions));
                if (newFlags == 0 || newFlags != oldFlags) {
                    rule.setFlags(newFlags);
                    AutoStartRulesStorage.getInstance().updateRule(rule);
                }
            }
        }

        return ret;
    }

    public static void enableAsync(String pkg, AutostartListener listener) {
        // No validation here; restorePackage returns false for an empty package, and the listener
        // receives that result with the package as the operation name.
        BackgroundThread.postTask(new EnableTask(pkg, listener));
    }

    public static void enableAllAsync(List<String> pkgList, AutostartListener listener) {
        if (listener != null) {
            listener.onTotal(pkgList == null ? 0 : pkgList.size());
        }

        // A null or empty list starts no thread and ends with onOperationDone reporting false,
        // after onTotal has reported 0.
        if (pkgList != null && pkgList.size() > 0) {
            Thread th = new Thread(new EnableAllAsyncTask(pkgList, listener));
            th.setName("autoStartManager enable_all_async");
            th.start();
            return;
        }

        if (listener != null) {
            listener.onOperationDone("enable_all_async", false);
        }
    }

    protected static boolean disableComponent(String packageName, String className, boolean force) {
        boolean ret = false;
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            ComponentName cn = new ComponentName(packageName, className);
            // The outcome of the root calls is not read, so the method returns true whenever both
            // names are non-empty.
            RootManager.getInstance().setComponentEnabled(cn, false);
            if (force) {
                RootManager.getInstance().runCommand(packageName);
            }
            // Each call creates its own AutostartRemoteCache just for this removal.
            new AutostartRemoteCache().removeApp(packageName);

            ret = true;
        }

        return ret;
    }

    protected static boolean enableComponent(String packageName, String className) {
        // Like disableComponent but with no forced command or cache removal; false only when a
        // name is empty.
        boolean ret = true;
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            ComponentName cn = new ComponentName(packageName, className);
            RootManager.getInstance().setComponentEnabled(cn, true);
        }
        else {
            ret = false;
        }
        return ret;
    }

    /**
     * A later rule with the same package name replaces an earlier one in the map; null and invalid
     * rules are left out.
     */
    public static HashMap getRuleMap() {
        HashMap ruleMap = new HashMap();
        List<AutostartRule> list = AutoStartRulesStorage.getInstance().loadDisabledRules();
        if (list != null && list.size() > 0) {
            for (AutostartRule rule : list) {
                if (rule != null && rule.isValid()) {
                    ruleMap.put(rule.getPackageName(), rule);
                }
            }
        }
        return ruleMap;
    }

    static boolean restorePackage(String pkg) {
        boolean ret = false;

        if (TextUtils.isEmpty(pkg)) {
            return  ret;
        }

        // 只在国内版才做
        if (!CmDumpConfig.isCnBuild()) {
            return  ret;
        }

        // 尚未root时不被考虑
        if (!RootManager.getInstance().isConnected()) {
            return ret;
        }

        boolean back;
        boolean saved;
        AutostartRule rule = AutoStartRulesStorage.getInstance().getRuleByPackage(pkg);
        // With a stored rule that still has action bits, only those actions are re-enabled;
        // removeRule is false because the flags are cleared right after, keeping the rule's launch
        // count and last time.
        if (rule != null && rule.isValid() && (rule.getFlags() != 0)) {
            List oldActions = AutostartHelper.fromBitmask(rule.getFlags());
            back = enableComponents(rule.getPackageName(), oldActions, false);

            // The flags are cleared and saved whatever enableComponents returned; a failed enable
            // still makes the result false.
            rule.setFlags(0);
            saved = AutoStartRulesStorage.getInstance().updateRule(rule);
        }
        else {
            // 没有在规则表找到
            back = enableComponents(pkg, AutostartHelper.fromBitmask(-1), false);

            // 即使规则表中不存在，还是要检查本机存储
            saved = true;
        }
        ret = (saved && back);

        return  ret;
    }

    public static ArrayList<AutostartEntry> getAutostartEntries(HashSet sentPkgs) {
        ArrayList<AutostartEntry> result = null;

        // 只在国内版才做
        if (!CmDumpConfig.isCnBuild()) {
            // Null on a non-CN build or when no disabled rules load; an empty list means rules
            // exist but none matched or scanned to components.
            return null;
        }
        ArrayList<AutostartRule> disabledRules = AutoStartRulesStorage.getInstance().loadDisabledRules();
        if (disabledRules != null) {
            // 填充结果中可见组件
            result = new ArrayList<>();
            for (AutostartRule rule : disabledRules) {
                if (rule == null || !rule.isValid()) {
                    continue;
                }

                // A null sentPkgs means every rule; otherwise only rules for packages in the set
                // are expanded.
                if (sentPkgs != null && !sentPkgs.contains(rule.getPackageName())) {
                    continue;
                }

                List actions = AutostartHelper.fromBitmask(rule.getFlags());
                // Each rule triggers a fresh package scan limited to the actions in its flags, and
                // each scanned component becomes one entry carrying the item's frequent flag and
                // the component's dependencies.
                AutostartItem item = queryComponentInfo(rule.getPackageName(), actions);

                if (item != null && item.components != null) {
                    Collection<ComponentInfo> collection = item.components.values();
                    if (collection != null) {
                        for (ComponentInfo ci : collection) {
                            if (ci != null) {
                                result.add(new AutostartEntry(ci.name, rule.getPackageName(), ci.disabled, item.isFrequent(), ci.dependencies));
                            }
                        }
                    }
                }
            }
        }
        return  result;
    }

    private static AutostartItem queryComponentInfo(String pkg, List actions) {
        AutostartItem item = null;
        // An empty package or action list returns null without scanning.
        if (!TextUtils.isEmpty(pkg) && actions != null && !actions.isEmpty()) {
            AutostartScanner as = new AutostartScanner(MoSecurityApplication.getInstance().getApplicationContext());
            item = as.scanPackage(pkg, (String[])actions.toArray(new String[actions.size()]));
        }

         return item;
    }

    private static Collection  getReceivers(String pkg, List actions) {
        AutostartItem item = queryComponentInfo(pkg, actions);
        if (item != null) {
            Map components = item.components;
            if (components != null) {
                // Returns the values view of the item's component map, or null when the scan found
                // nothing.
                return components.values();
            }
        }
        return  null;
    }

    protected static boolean markLaunched(String pkg, boolean updateLast) {
        // 记录至规则表
        boolean done = false;
        if (!TextUtils.isEmpty(pkg)) {
            AutostartRule rule = AutoStartRulesStorage.getInstance().getRuleByPackage(pkg);
            // Only an existing valid rule is updated; without one nothing is recorded and false is
            // returned.
            if (rule != null && rule.isValid()) {
                rule.setLaunchCount(rule.getLaunchCount() + 1);
                if (updateLast) {
                    rule.setLastTime(System.currentTimeMillis());
                }
                AutoStartRulesStorage.getInstance().updateRule(rule);
                done = true;
            }
        }
        return done;
    }

    protected static boolean isComponentEnabled(Context context, String packageName, String className) {
        // 判断构件启用情况（已/未/默认）
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        int state = pm.getComponentEnabledSetting(new ComponentName(packageName, className));
        // Only an explicit ENABLED setting returns true; DEFAULT, DISABLED and any other state
        // return false.
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                result = true;
                break;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            default:
                result = false;
                break;
        }
        return  result;
    }

    protected static String getTopPackage() {
        ActivityManager am = (ActivityManager)MoSecurityApplication.getInstance().getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Reads only the first running task, whose top activity's package is taken as the
        // foreground package; an empty list gives null.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);

        if (rti != null && rti.size() > 0) {
             return rti.get(0).topActivity.getPackageName().toString();
        }
        return null;
    }

    protected static boolean isForeground(String packageName) {
        String top = getTopPackage();
        // A null top package never matches, so the result is false when it cannot be read.
        return top != null && top.equals(packageName);
    }

    static String toStringList(Collection collection) {
        String result = "";
        if (collection != null) {
            try {
                if (collection.size() >0) {
                    // A non-String element makes toArray throw, which is caught and leaves the
                    // empty string; null or empty collections give the empty string too.
                    result = Arrays.toString(collection.toArray(new String[collection.size()]));
                }
            }
            catch (Exception e) {

            }
        }
        return result;
    }

    public static String describeActions(Collection actions) {
        String result = "";
        if (actions != null) {
            // Empty and null actions are skipped and a comma is added only once something is
            // written, so a list a, null, b gives the short names of a and b joined by one comma.
            for (String action : (Collection<String>) actions) {
                if (!TextUtils.isEmpty(action)) {
                    if (!TextUtils.isEmpty(result)) {
                        result +=  ",";
                    }

                    result += AutostartDefine.toShortName(action);
                }
            }
        }
        return  result;
    }

    /**
     * Stores the rule without touching any component; unlike disableAutostart, an existing rule
     * keeps its last time as well as its launch count, and an empty package stores nothing.
     */
    public static void saveRule(String pkg, List actions) {
        AutostartRule rule = new AutostartRule();
        rule.setPackageName(pkg);
        rule.setFlags(AutostartHelper.toBitmask(actions));

        if (rule.isValid()) {
            AutostartRule r = AutoStartRulesStorage.getInstance().getRuleByPackage(pkg);
            if (r != null && r.isValid()) {
                rule.setLaunchCount(r.getLaunchCount());
                rule.setLastTime(r.getLastTime());
                AutoStartRulesStorage.getInstance().updateRule(rule);
            }
            else {
                AutoStartRulesStorage.getInstance().saveRule(rule);
            }
        }
    }
}
