/*
 * Decides when and how to alert the user about apps with abnormal CPU use. handleCpuAbnormal takes
 * the first app of the deduplicated list and picks a scene type. It then shows the alert at once
 * or, while the keyguard restricts input or a phone-scene alert meets a non-idle phone, saves the
 * type, package and scene extras in AppSettings. checkCpuAbnormal replays that saved state: if the
 * saved package is still the top abnormal app it shows the alert with showByUser set and clears
 * the state, otherwise it runs handleCpuAbnormal again. A saved type of 0 means nothing is
 * pending.
 */
package com.alterel.ui.process;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.CpuUsageRecord;
import com.alterel.func.process.ProcessWhitelist;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.process.abnormaldetection.AbnormalNotifyUtils;
import com.alterel.process.abnormaldetection.AbnormalScenePhoneListener;
import com.alterel.process.abnormaldetection.AbnormalScenePhoneListener.NotifyCacheType;
import com.alterel.process.abnormaldetection.LagPushReport;
import com.alterel.process.abnormaldetection.NotifyCacheEntry;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.util.OpLog;
import com.alterel.watcher.AbnormalCpuApp;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.List;

public class ProcessDialogs {

    /**
     * Builds and shows one alert for the given app. The scene type picks which strings fill
     * alertMessage and contentText, and danger picks danger or normal wording. showByUser is true
     * only on a replay from checkCpuAbnormal, where it forces scene 7 down to 4 and picks the lock
     * wording for scene 8. Nothing is shown or reported unless createNotifyIntent returns an
     * intent.
     */
    private static void showAbnormalCpuNotification(Context context,
                                                    AbnormalCpuApp abnormalCpuApp,
                                                    short configType,
                                                    int appCount,
                                                    float cpuUsage,
                                                    int temperature,
                                                    String foreground,
                                                    boolean showByUser) {
        if (context == null || abnormalCpuApp == null || TextUtils.isEmpty(abnormalCpuApp.packageName)) {
            return;
        }
        AbnormalNotifyUtils.cancelFreqStartNotification();
        short notifyType = configType;
        // danger is a strict comparison against the cloud value cpu_show_text_standard, default
        // 50: an app cpuUsage of 51 is danger, 50 is not.
        boolean danger = abnormalCpuApp.cpuUsage > CloudConfigReader.getInt(
                "process_settings",
                "cpu_show_text_standard",
                50);

        if (!AbnormalNotifyUtils.isSceneNotifyEnabled(notifyType)) {
            notifyType = 4;
        }
        //  keep a valid notifyType
        if (notifyType == 7 && !TextUtils.isEmpty(foreground)) {
            if (!showByUser) {
                ProcessWhitelist whitelist = new ProcessWhitelist(context);
                if (whitelist != null && whitelist.isWhitelisted(foreground)) {
                    notifyType = 4;
                }
            } else {
                notifyType = 4;
            }
        }
        CharSequence contentText = "";
        CharSequence alertMessage = "";
        String title = AbnormalNotifyUtils.getNotifyTitle(danger, true, false, notifyType);
        String labelName = LabelNameCache.getInstance().getAppLabel(abnormalCpuApp.packageName, null);
        switch (notifyType) {
            case 6 : // phone
                if (danger) {
                    String msg = context.getString(R.string.abnormal_cpu_notify_danger_phone_title);
                    alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title);
                } else {
                    contentText = context.getString(R.string.abnormal_cpu_notify_normal_phone_content);
                }
                break;
            case 5 : // unlock
                if (danger) {
                    String msg = context.getString(R.string.abnormal_cpu_notify_danger_unlock_title);
                    alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title);
                } else {
                    contentText = context.getString(R.string.abnormal_cpu_notify_normal_unlock_content);
                }
                break;
            case 4 : // default
                if (danger) {
                    String msg = context.getString(R.string.abnormal_cpu_notify_danger_default_title);
                    alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title);
                } else {
                    contentText = context.getString(R.string.abnormal_cpu_notify_normal_default_conent);
                }
                break;
            case 7 : // foreground app
                // If the foreground package has no label, scene 7 leaves both texts empty in this
                // switch.
                String foregroudLabel = LabelNameCache.getInstance().getAppLabel(foreground, null);
                if (!TextUtils.isEmpty(foregroudLabel)) {
                    if (danger) {
                        String msg = context.getString(R.string.abnormal_cpu_notify_danger_foreground_title);
                        AbnormalNotifyUtils.formatHtmlMessage(msg, null, foregroudLabel);
                        alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title, foregroudLabel);
                    } else {
                        String message = context.getString(R.string.abnormal_cpu_notify_normal_foreground_content);
                        contentText = AbnormalNotifyUtils.formatHtmlMessage(message, null, foregroudLabel);
                    }
                }
                break;
            case 8 : // temperature
                // Temperature alerts always use the danger wording whatever danger is; a
                // temperature of 52 is shown as 52 followed by the degree Celsius sign.
                String temp = temperature + "\u2103";
                String msg;
                if (showByUser) {
                    msg = context.getString(R.string.abnormal_cpu_notify_danger_lock_temp_title);
                } else {
                    msg = context.getString(R.string.abnormal_cpu_notify_danger_temp_title);
                }
                AbnormalNotifyUtils.formatHtmlMessage(msg, null, temp);
                alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title, temp);
                if (!TextUtils.isEmpty(labelName)) {
                    contentText = AbnormalNotifyUtils.formatHtmlMessage(
                            context.getString(R.string.abnormal_cpu_notify_danger_content), null, labelName);
                }
                break;
        }
        boolean again = false;
        Bitmap icon = null;
        CpuUsageRecord record = CpuOptionHistoryCache.getInstance().getLastRecord(abnormalCpuApp.packageName);
        // again is set when the history cache holds a record for this package at most 24 hours old
        // (86,400,000 ms); a missing record leaves it false.
        if (record != null && System.currentTimeMillis() - record.getTime() <= 24 * 60 * 60 * 1000) {
            again = true;
        }

        // For every scene but temperature this block overrides the switch: danger loads the app
        // icon and, given a label, replaces contentText with the danger or repeat-danger content;
        // a normal alert replaces alertMessage with the normal or repeat title.
        if (notifyType != 8) {
            if (danger) {
                icon = BitmapLoader.getInstance().loadPackageIcon(abnormalCpuApp.packageName);
                if (!TextUtils.isEmpty(labelName)) {
                    String content = context.getString(again ? R.string.abnormal_cpu_notify_danger_again_content : R.string.abnormal_cpu_notify_danger_content);
                    contentText = AbnormalNotifyUtils.formatHtmlMessage(content, null, labelName);
                }
            } else {
                String msg = context.getString(again ? R.string.abnormal_cpu_notify_normal_again_title : R.string.abnormal_cpu_notify_normal_title);
                alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, null, labelName);
                // The title is formatted into the message only on a first alert; a repeat within
                // 24 hours keeps the message without it.
                if (!again)
                    alertMessage = AbnormalNotifyUtils.formatHtmlMessage(msg, title, labelName);
            }
        }

        Intent intent = AbnormalNotifyUtils.createNotifyIntent(true, danger, false, notifyType, foreground);
        // Flag, timing, broadcast, notification, popup and reports all happen only when an intent
        // is returned.
        if (intent != null) {
            AppSettings settings = AppSettings.getInstance(context);
            // The cpu notify flag flips on each alert shown here; when it was already set, the
            // notify delay is extended and the flag cleared.
            if (settings.getCpuNotifyFlag()) {
                AbnormalNotifyUtils.extendNotifyDelay();
                settings.setCpuNotifyFlag(false);
            } else {
                settings.setCpuNotifyFlag(true);
            }
            settings.setCpuNotifyTime(System.currentTimeMillis());
            sendAbnormalCpuBroadcast(context, abnormalCpuApp);
            AbnormalNotifyUtils.showNotification(context, intent, alertMessage, contentText, alertMessage, icon, false);
            // cpuUsage is scaled by 100 and rounded half up: 0.456 gives 45.6 + 0.5 = 46.1,
            // truncated to 46.
            int cpuUsagePct = (int)(cpuUsage * 100 + 0.5F);
            boolean newProcess = notifyType != 6;
            // The popup is tried only for danger alerts, with only phone scene 6 passing false as
            // newProcess; its actions go to ToastActionHandler, and the label is logged only when
            // tryShowProcessPopup returns true.
            if (danger && AbnormalNotifyUtils.tryShowProcessPopup(context, abnormalCpuApp.packageName, newProcess, alertMessage, contentText,
                    new ToastActionHandler(context, danger, notifyType, foreground))) {
                String appName = LabelNameCache.getInstance().getAppLabel(abnormalCpuApp.packageName, null);
                OpLog.log("CpuAbnormalWindow", "pkgName=" + abnormalCpuApp.packageName + ";labelName=" + appName);
            }
            reportAbnormalStat(context, notifyType, danger, abnormalCpuApp, appCount, cpuUsagePct, notifyType, again, 1);
            reportCpuTempStat();
        }
    }

    /**
     * Writes one OpLog line describing the app and how its alert was handled; handleCpuAbnormal
     * passes true,false when showing at once and false,false when deferring, checkCpuAbnormal
     * passes true,true.
     */
    private static void logAbnormalCpu(String tag, int configType, AbnormalCpuApp app, boolean showDirect, boolean showDelay) {
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }
        String labelName = LabelNameCache.getInstance().getAppLabel(app.packageName, null);
        OpLog.log(tag,"pkgName=" + app.packageName + ";labelName=" + labelName + ";version:" + app.versionName + ";usage="
                    + app.cpuUsage + ";envId:" + app.envId + ";showType:" + configType + ";isShowDirect:"
                    + showDirect + ";isShowDelay:" + showDelay);
    }

    /**
     * Entry point for a fresh abnormal-CPU result; it stops when CPU notices are off in
     * AppSettings, when deduplication leaves no apps, or when the top app is itself the foreground
     * app.
     */
    public static void handleCpuAbnormal(Context context, List cpuApps, float cpuUsage, String foregroundApp) {
        if (!AppSettings.getInstance(context).isCpuNotifyEnabled()) {
            return;
        }
        List<AbnormalCpuApp> apps = AbnormalCpuHelper.getDedupedCpuApps(cpuApps);
        if (apps == null || apps.size() <= 0) {
            return;
        }
        AbnormalCpuApp topApp = apps.get(0);
        if (!TextUtils.isEmpty(foregroundApp) && !TextUtils.isEmpty(topApp.packageName) && foregroundApp.equals(topApp.packageName)) {
            return;
        }
        boolean showTemp = false;
        int temperature = 0;
        int envId = topApp.envId;
        // Only a two-element temperature array is used, and only index 1 is compared after
        // rounding against the cloud threshold, default 50: 50.4 rounds to 50 and is not shown,
        // 50.6 rounds to 51 and is. Otherwise temperature stays 0 and showTemp false.
        float[] temps = AbnormalCpuHelper.getCpuTemperatures();
        if (temps != null && temps.length == 2) {
            temperature = Math.round(temps[1]);
            int threshold = CloudConfigReader.getInt("process_settings",
                    "process_cpu_show_temp_threshold", 50);
            showTemp = temperature > threshold;
        }
        boolean danger = topApp.cpuUsage > CloudConfigReader.getInt(
                "process_settings",
                "cpu_show_text_standard",
                50);
        short notifyType = AbnormalNotifyUtils.getNotifyType(envId, danger, showTemp, foregroundApp);
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);

        // while the screen is locked, or a phone-scene notice arrives when the phone is not idle, the notice is stored and shown later
        boolean isShowCpuUsageNow = !keyguardManager.inKeyguardRestrictedInputMode() && (notifyType != 6 || AbnormalScenePhoneListener.isIdle());
        if (isShowCpuUsageNow) {
            showAbnormalCpuNotification(context, topApp, notifyType, apps.size(), cpuUsage, temperature, foregroundApp, false);
            logAbnormalCpu("CpuAbnormalNotification", notifyType, topApp, true, false);
        } else {
            boolean standbyEnabled = CloudConfigReader.getBoolean(
                    "process_settings",
                    "process_cpu_notification_switch_standby",
                    true);
            // The standby mark is set only for a standby app while the cloud switch
            // process_cpu_notification_switch_standby, default true, is on.
            if (topApp.standby && standbyEnabled) {
                AppSettings.getInstance(context).setCpuStandbyAbnormal(true);
            }
            // Each deferred scene saves what it needs to be rebuilt: the temperature for 8, the
            // foreground package for 7, and for 6 a CPU entry queued on the phone listener.
            if (notifyType == 8) {
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyTemperature(temperature);
            } else if (notifyType == 7){
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyForeground(foregroundApp);
            } else if (notifyType == 6){
                NotifyCacheEntry entry = new NotifyCacheEntry();
                entry.type = NotifyCacheType.CPU;

                AbnormalScenePhoneListener.addPendingAction(entry);
            }
            // checkCpuAbnormal reads this saved type and package; any non-zero type marks an alert
            // as pending, and a later deferral overwrites both.
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyType(notifyType);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyPackage(topApp.packageName);
            logAbnormalCpu("CpuAbnormalNotification", notifyType, topApp, false, false);
        }
    }

    /**
     * Builds one LagPushReport with lag type 2, the given scene type and app count, and push type
     * 1 for danger or 2 for normal, then sends it.
     */
    public static void reportAbnormalStat(Context context, int senseType, boolean danger, AbnormalCpuApp abnormalCpuApp, int appCount, int cpuUsage, int resultType, boolean again, int from) {
        if (context == null || abnormalCpuApp == null) {
            return;
        }
        LagPushReport r = new LagPushReport();
        r.setPackageName(abnormalCpuApp.packageName);
        r.setAppType(CommonUtils.getAppType(CommonUtils.getAppInfo(context, abnormalCpuApp.packageName)) == 1);
        r.setOp(from);
        r.setSysCpu(cpuUsage);
        r.setLagType(2);
        r.setSenseType(senseType);
        r.setPushType(danger ? 1 : 2);
        r.setEnv(abnormalCpuApp.envId);
        r.setNum(appCount);
        // Root state is coded 1 when root is connected, 2 when only supported, and 3 otherwise.
        if (RootManager.getInstance().isConnected()) {
            r.setRoot(1);
        } else if (RootManager.getInstance().isSupported()) {
            r.setRoot(2);
        } else {
            r.setRoot(3);
        }
        r.collectSystemStats();
        // A danger alert sends an extra copy of the report before the original; if copy returns
        // null only the original is sent.
        if (danger) {
            LagPushReport r2 = r.copy();
            if (r2 != null)
                r2.report();
        }
        r.report();
    }

    /**
     * Files one CpuTempStat only when both temperatures read positive; the threshold is derived
     * from index 0, and the rounded index 1 and index 0 values are passed in that order with the
     * current CPU percent.
     */
    private static void reportCpuTempStat() {
        float[] temps = AbnormalCpuHelper.getCpuTemperatures();
        if (temps != null && temps.length == 2 && temps[0] > 0 && temps[1] > 0) {
            int threshold = AbnormalCpuHelper.getTemperatureThreshold(temps[0]);
            int cpuUsage = AbnormalCpuHelper.getCpuUsagePercent();
            CpuTempStat.create(1, Math.round(temps[1]), Math.round(temps[0]), threshold,
                    cpuUsage, 1).report();
        }
    }

    /**
     * Replays an alert that handleCpuAbnormal deferred; a saved type of 0 means nothing is pending
     * and the call returns at once.
     */
    public static void checkCpuAbnormal(Context context) {
        try {
            short configType = (short) AppSettings.getInstance(context).getCpuNotifyType();
            if (configType == 0)
                return;
            // The process CPU manager is reached over IPC; a RemoteException ends the method after
            // printing the stack trace, before any saved state is cleared.
            IProcessCpuManager cpuManager = (IProcessCpuManager)
                    IpcServiceManager.getInstance().getService(
                            IpcServiceManager.processCpuManagerName);
            List cpuAppList = cpuManager.getAbnormalCpuApps();
            cpuAppList = AbnormalCpuHelper.getDedupedCpuApps(cpuAppList);
            if (cpuAppList == null || cpuAppList.isEmpty())
                return;
            List entryList = AbnormalCpuHelper.getCpuAppsWithCloudData(cpuAppList);
            if (entryList == null || entryList.isEmpty())
                return;
            AbnormalCpuApp topApp = ((AbnormalCpuEntry)entryList.get(0)).getCpuApp();
            if (topApp == null)
                return;
            float cpuUsage = cpuManager.getCpuUsage();
            // This value is the package saved at deferral, not a foreground app; only when it
            // still matches the top app is the saved alert replayed, otherwise the current data is
            // handled as a new event with no foreground app.
            String foreground = AppSettings.getInstance(context).getCpuNotifyPackage();
            if (!TextUtils.isEmpty(foreground) && foreground.equals(topApp.packageName)) {
                int temperature = 0;
                String foregroundApp = "";
                // Scene extras are restored only for 7 and 8; other types use an empty foreground
                // and temperature 0.
                if (configType == 7) {
                    foregroundApp = AppSettings.getInstance(context).getCpuNotifyForeground();
                } else if (configType == 8) {
                    temperature = AppSettings.getInstance(context).getCpuNotifyTemperature();
                }
                showAbnormalCpuNotification(context, topApp, configType, entryList.size(), cpuUsage, temperature, foregroundApp, true);
                // After a replay the saved extras, type and package are reset, so the next call
                // returns at the type check; the else branch leaves them unless handleCpuAbnormal
                // defers again and overwrites them.
                if (configType == 8) {
                    AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyTemperature(0);
                } else if (configType == 7){
                    AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyForeground("");
                }
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyType(0);
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setCpuNotifyPackage("");

            } else {
                handleCpuAbnormal(context, cpuAppList, cpuUsage, null);
            }
            logAbnormalCpu("CpuAbnormalNotification", configType, topApp, true, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The broadcast is addressed to the abnormal app's own package and carries its package name,
     * pid and cpu usage under the keys package, pid and cpuusage.
     */
    private static void sendAbnormalCpuBroadcast(Context context, AbnormalCpuApp app) {
        Intent intent = new Intent();
        intent.setAction("com.alterel.action.ABNORMALCPU_APP");
        intent.putExtra("package", app.packageName);
        intent.putExtra("pid", app.pid);
        intent.putExtra("cpuusage", app.cpuUsage);
        intent.setPackage(app.packageName);
        context.sendBroadcast(intent);
    }
}
