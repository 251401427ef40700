/*
 * Brings stored rules in line with the white list. When the white list's current package differs
 * from the one stored at the last sync, every disabled rule with action bits has the actions the
 * white list gives for its package re-enabled. Those actions are then removed from the rule
 * through enableComponents.
 */
package com.alterel.autostarts.data;

import android.text.TextUtils;

import com.alterel.autostarts.core.WhiteListManager;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助类：用于处理不同版本之间的默认规则差异
 *
 */
public class RulesSyncer {
    public static void startRulesSync() {
        BackgroundThread.postTask(new RulesSyncTask());
    }

    static synchronized void syncRules() {
        WhiteListManager manager = new WhiteListManager();
        manager.startLoading();

        // Nothing happens if loading fails or the current package is empty; an empty stored value
        // always leads to a sync.
        if (manager.waitLoaded()) {
            String pkg = manager.getCurrentPkg();
            if (!TextUtils.isEmpty(pkg)) {
                // 获取上次同步时的包名，当不一致时需要同步
                String lastPkg = AppSettings.getInstance(MoSecurityApplication.getInstance()).getLastRulesSyncPkg();
                if (!TextUtils.isEmpty(lastPkg) && pkg.equals(lastPkg)) {
                    return;
                }

                // Stored before the rules are walked, so a later call with the same value returns
                // early even if this pass stops part-way.
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setLastRulesSyncPkg(pkg);

                // 不同的规则版本之间的差异
                ArrayList<AutostartRule> rules = AutoStartRulesStorage.getInstance().loadDisabledRules();
                if (rules != null) {
                    for (AutostartRule r : rules) {
                        if (r != null && r.isValid() && r.getFlags() != 0) {
                            List<String> actions = manager.getSettings(r.getPackageName());
                            if (actions != null && actions.size() > 0) {
                                // removeRule is true, so the white-listed actions' bits are
                                // cleared from the rule once their receivers are enabled.
                                AutoStartManager.enableComponents(r.getPackageName(), actions, true);
                            }
                        }
                    }
                }
            }
        }
    }
}
