/*
 * Singleton wrapper over TaskNotifyManager that turns its rules into MessageEntry and CloudValue
 * objects. It keeps no state of its own, so every call asks TaskNotifyManager again.
 */
package com.alterel.cloudconfig;

import com.alterel.cloudconfig.taskconfig.ConfigRule;
import com.alterel.cloudconfig.taskconfig.ReplacementRule;
import com.alterel.cloudconfig.taskconfig.TaskNotifyManager;

/**
 * Reads the task notification texts and rules of the cloud config.
 */
public class TaskNotifyConfigManager {
    private static TaskNotifyConfigManager instance = null;

    public static synchronized TaskNotifyConfigManager getInstance() {
        if (instance == null) {
            instance = new TaskNotifyConfigManager();
        }
        return instance;
    }

    /** The memory alert message (kind 1) for this used percentage, null when the cloud has none. */
    public MessageEntry getEntry(int percentage) {
        // The percentage is passed as text with a percent sign, so 85 becomes "85%", the second
        // argument of createConfig.
        ConfigRule rule = TaskNotifyManager.getInstance().createConfig(1, percentage + "%");
        return rule == null ? null : rule.parseMessage();
    }

    /** The value rule of this kind, null when the cloud has none. */
    public CloudValue getValue(int kind) {
        // The kind is passed as both arguments of createReplaceConfig.
        ReplacementRule rule = TaskNotifyManager.getInstance().createReplaceConfig(kind, kind);
        return rule == null ? null : rule.parseRule();
    }
}
