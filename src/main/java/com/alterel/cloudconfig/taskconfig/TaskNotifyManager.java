/*
 * Builds ConfigRule instances for task notifications from cloud config strings stored under
 * "task_notify_msg". queryConfigValue finds the string for a task kind and language.
 * createReplaceConfig wraps it in a ReplacementRule, while createConfig picks FormatRule or
 * MultiArgRule by task kind. Both return null when no string is found or the rule cannot be built.
 */
package com.alterel.cloudconfig.taskconfig;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.MessageEntry;
import com.alterel.common.CloudUrlBuilder;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;

public class TaskNotifyManager {

    public static final String TASK_NOTIFY_MSG = "task_notify_msg";

    private static TaskNotifyManager instance = null;

    private Context appContext = null;

    /**
     * Created lazily, capturing the application context once for every later lookup.
     */
    public static TaskNotifyManager getInstance() {
        if (null == instance) {
            instance = new TaskNotifyManager();
            instance.appContext = MoSecurityApplication.getInstance().getApplicationContext();
        }
        return instance;
    }

    /**
     * 创建任务通知配置解析器<br>
     * 配置中存在的占位符$*1*$至$*5*$均替换为replaceStr
     * 
     * @param taskKind 通知类型
     * @param replaceStr 替换的内容
     * @return 创建失败返回null
     */
    public ReplacementRule createReplaceConfig(int taskKind, int replaceStr) {
        // replaceStr is an int and appears in the text as its decimal form.
        String raw = queryConfigValue(TASK_NOTIFY_MSG, taskKind);

        if (!TextUtils.isEmpty(raw)) {
            return ReplacementRule.create(raw, replaceStr);
        }

        return null;
    }

    /**
     * 创建任务通知配置解析器<br>
     * 按通知类型选择替换规则
     * 
     * @param taskKind 通知类型
     * @param replaceStrs 需要替换的配置值
     * @return 不支持的类型或创建失败返回null
     */
    public ConfigRule createConfig(int taskKind, Object... replaceStrs) {
        String raw = queryConfigValue(TASK_NOTIFY_MSG, taskKind);

        if (!TextUtils.isEmpty(raw)) {
            switch (taskKind) {
                // 两个替换值时各追加百分号
                case 1: {
                    if (replaceStrs != null && replaceStrs.length == 2) {
                        // For example, arguments ("12", "30") are passed as ("12%", "30%").
                        return FormatRule.create(raw, (String)replaceStrs[0] + "%", (String)replaceStrs[1] + "%");
                    } else {
                        return FormatRule.create(raw, replaceStrs);
                    }
                }

                case 2: {
                    return FormatRule.create(raw, replaceStrs);
                }

                // 按序号替换$*n*$占位符
                case 38501001:
                case 38502001:
                case 38503001:
                case 40101001: {
                    return MultiArgRule.create(raw, replaceStrs);
                }

                // Any other task kind returns null even when a config string exists.
                default: {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * First tries the full language tag on CN builds, or CloudUrlBuilder.cmLanguage on other
     * builds, then falls back to the locale's bare language. Returns null, not an empty string,
     * when neither key has a value.
     */
    private String queryConfigValue(String key, int taskKind) {
        String config = "";

        AppSettings appSetting = AppSettings.getInstance(appContext);
        LanguageLocale locale = appSetting.getLanguageLocale(appContext);
        String language = locale.getLanguageTag();
        boolean isCnBuild = CmDumpConfig.isCnBuild();
        if (!isCnBuild) {
            config = CloudConfigReader.getStringValue(key, MessageEntry.buildMessageKey(taskKind, CloudUrlBuilder.cmLanguage(appContext)), "");
        } else {
            config = CloudConfigReader.getStringValue(key, MessageEntry.buildMessageKey(taskKind, language), "");
        }

        if (!TextUtils.isEmpty(config)) {
            return config;
        }

        config = CloudConfigReader.getStringValue(key, MessageEntry.buildMessageKey(taskKind, locale.getLanguage()), "");
        if (!TextUtils.isEmpty(config)) {
            return config;
        }

        return null;
    }
}
