/*
 * Builds, shows and reports notifications about apps that start themselves too often.
 * handleFreqStart creates a new LagPushReport in the shared stats field and records the sense
 * type, push style and root state. For types 0 to 8 it then passes a FreqStartInfo argument to
 * showFreqStartNotify. That method picks either showDefaultNotify or scene-specific text for types
 * 1 to 3. Both display paths toggle a root or no-root flag that extends a delay on every second
 * notification, store the notify time, send the report, and then show the notification or queue
 * it. The class is a singleton, so overlapping calls share and overwrite one stats object.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.process.ProcessDialogs;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.List;

/**
 * 频繁自启动异常检测通知
 */
public final class FreqStartNotifier {
    /**
     * Set by handleFreqStart and then filled and sent by the two private display methods, which
     * read it without a null check, so they may run only after handleFreqStart has set it.
     */
    private LagPushReport stats;

    /**
     * Returns the one instance that FreqStartNotifierHolder creates when that holder class is
     * first loaded.
     */
    public static FreqStartNotifier getInstance() {
        return FreqStartNotifierHolder.INSTANCE;
    }

    /**
     * 通知异常进程信息
     */
    public void notifyAbnormalProcesses(Context context, List list, float f, String pkg) {
        // The CPU-abnormal dialog opens only when no abnormal notify window is open; otherwise the
        // call does nothing and records no report.
        if (!AbnormalNotifyUtils.isAnyNotifyWindowOpen()) {
            ProcessDialogs.handleCpuAbnormal(context, list, f, pkg);
        }
    }

    /**
     * 处理频繁自启动通知
     */
    public void handleFreqStart(short senseType, boolean phoneOnUi, Object args) {
        // Each call replaces the shared report, so data from an earlier call is dropped even when
        // this call ends up showing nothing.
        stats = new LagPushReport();
        stats.setAppType(false);
        stats.setOp(1);
        stats.setLagType(1);
        stats.setSenseType(senseType);
        // Push type is 1 for the danger style (phoneOnUi true) and 2 for the normal style.
        stats.setPushType(phoneOnUi ? 1 : 2);
        // A type outside 0 to 8 leaves the fresh report in stats, shows nothing and sends no
        // report.
        if (FreqStartChecker.isValidType(senseType)) {
            // Root code: 1 when root is connected, 2 when it is not connected but is supported, 3
            // when it is unsupported.
            boolean connected = RootManager.getInstance().isConnected();
            if (connected) {
                stats.setRoot(1);
            } else {
                if (RootManager.getInstance().isSupported()) {
                    stats.setRoot(2);
                } else {
                    stats.setRoot(3);
                }
            }

            // Skipped only when root is connected and the notify window for this phoneOnUi value
            // is open; without a root connection it always goes on.
            if (!(connected && AbnormalNotifyUtils.isNotifyWindowOpen(phoneOnUi))) {
                FreqStartInfo info = null;
                // An argument of another type throws ClassCastException, which is swallowed, so
                // info stays null and nothing is shown; a null argument gives the same result.
                try {
                    info = (FreqStartInfo) args;
                } catch (Exception e) {
                }
                if (info != null) {
                    showFreqStartNotify(senseType, phoneOnUi, info);
                }
            }
        }
    }

    FreqStartNotifier() { }

    /**
     * Returns without reporting when the info is null or its app list is null or empty; every
     * later step can assume at least one app.
     */
    private void showFreqStartNotify(short type, boolean phoneOnUi, FreqStartInfo freqStartInfo) {
        if (freqStartInfo != null) {
            List freqStartApps = freqStartInfo.apps;
            if (freqStartApps != null && !freqStartApps.isEmpty()) {
                String app;
                int appTotal;
                int systemCpu = -1;
                // The system CPU share comes over IPC. If the remote call fails, the logged value
                // stays at -1. Otherwise a fraction such as 0.237 becomes round(23.7) = 24.
                IProcessCpuManager mgrInterface = (IProcessCpuManager) IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);
                try {
                    systemCpu = Math.round(100.0f * mgrInterface.getSystemCpuUsage());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                stats.setSysCpu(systemCpu);
                String label = null;
                // The app count goes into the report unchanged; it is later used both as the
                // displayed number and as the test for single-app wording.
                int appCount = freqStartApps.size();
                stats.setNum(appCount);
                // Only the first app labels the notification and fills the report's package and
                // env. A null first element leaves label null, which forces the count wording.
                FreqStartApp first = (FreqStartApp) freqStartApps.get(0);
                if (first != null) {
                    label = LabelNameCache.getInstance().getAppLabel(first.pkgName, null);
                    stats.setPackageName(first.pkgName);
                    stats.setEnv(first.envId);
                }
                // Type 0, or any type whose scene notification is turned off, falls back to the
                // default text with the same count and first-app label.
                if (type == 0) {
                    appTotal = appCount;
                    app = label;
                    showDefaultNotify(phoneOnUi, appTotal, app);
                } else if (!AbnormalNotifyUtils.isSceneNotifyEnabled(type)) {
                    appTotal = appCount;
                    app = label;
                    showDefaultNotify(phoneOnUi, appTotal, app);
                } else {
                    String foregroundLabel = null;
                    // Only type 3 needs a foreground label, taken from the info's own pkgName; for
                    // types 1 and 2 it stays null.
                    if (3 == type) {
                        if (!TextUtils.isEmpty(freqStartInfo.pkgName)) {
                            String alteRelPkg = MoSecurityApplication.getInstance().getPackageName();
                            // When the foreground package is this application's own package or one
                            // of the two listed packages, the default notification is used in
                            // place of the foreground scene.
                            if (freqStartInfo.pkgName.equals(alteRelPkg)
                                || "com.alterel.mguard".equals(freqStartInfo.pkgName)
                                || "com.alterel.mguard_cn".equals(freqStartInfo.pkgName)) {
                                app = label;
                                showDefaultNotify(phoneOnUi, appCount, app);
                                return;
                            }
                        }
                        foregroundLabel = LabelNameCache.getInstance().getAppLabel(freqStartInfo.pkgName, null);
                        // If no label is cached, the raw package name is used, so the label is
                        // empty only when pkgName itself is empty.
                        if (TextUtils.isEmpty(foregroundLabel) && !TextUtils.isEmpty(freqStartInfo.pkgName)) {
                            foregroundLabel = freqStartInfo.pkgName;
                        }
                        // Without any foreground name, the type-3 text cannot be built, so the
                        // default notification is shown instead.
                        if (TextUtils.isEmpty(foregroundLabel)) {
                            app = label;
                            showDefaultNotify(phoneOnUi, appCount, app);
                            return;
                        }
                    }
                    Intent intent = AbnormalNotifyUtils
                        .createNotifyIntent(false, phoneOnUi, false, type, foregroundLabel);
                    // A null intent ends the method with stats filled but never reported.
                    if (intent != null) {
                        CharSequence title = null;
                        CharSequence content = null;
                        Context context = MoSecurityApplication.getInstance();
                        // Types 4 to 8 whose scene notification is enabled match no case. Title
                        // and content then stay null, so the empty check below skips all
                        // bookkeeping and display.
                        switch (type) {
                            case 1:
                                // The danger style shows a scene notification at once, titled by a
                                // fixed string plus a subtitle. The normal style builds its title
                                // from a format filled with either the app label or the count.
                                if (phoneOnUi) {
                                    String subtitle = AbnormalNotifyUtils
                                        .getNotifyTitle(phoneOnUi, false, false, (short) 1);
                                    title = AbnormalNotifyUtils.formatHtmlMessage(
                                        context.getString(R.string.abnormal_freqstart_notify_danger_unlock_title),
                                        subtitle);
                                    // The single app is named only when there is exactly one app
                                    // and it has a label. Otherwise the count is shown in red and
                                    // the report's package name is cleared to "". For example,
                                    // three apps give the count "3" and an empty package.
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle_only_one,
                                            AbnormalDetectionTextHelper.wrapRedFont(label)));
                                    } else {
                                        stats.setPackageName("");
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle,
                                            AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount))));
                                    }
                                    AbnormalNotifyUtils.showSceneNotification(context, (short) 1, null, title, content, true);
                                } else {
                                    String arg;
                                    String format;
                                    boolean isOnlyOne;
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        isOnlyOne = true;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title_only_one);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(label);
                                    } else {
                                        stats.setPackageName("");
                                        isOnlyOne = false;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount));
                                    }
                                    title = AbnormalNotifyUtils.formatHtmlMessage(format,
                                        AbnormalNotifyUtils.getNotifyTitle(phoneOnUi, false, isOnlyOne, (short) 1),
                                        arg);
                                    content = context.getString(R.string.abnormal_freqstart_notify_normal_unlock_subtitle);
                                }
                                break;

                            case 2:
                                if (phoneOnUi) {
                                    String subtitle = AbnormalNotifyUtils
                                        .getNotifyTitle(phoneOnUi, false, false, (short) 2);
                                    title = AbnormalNotifyUtils.formatHtmlMessage(
                                        context.getString(R.string.abnormal_freqstart_notify_danger_phone_title),
                                        subtitle);
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle_only_one,
                                            AbnormalDetectionTextHelper.wrapRedFont(label)));
                                    } else {
                                        stats.setPackageName("");
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle,
                                            AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount))));
                                    }
                                    // For the phone scene, the danger notification is shown only
                                    // while AbnormalScenePhoneListener reports idle; otherwise
                                    // this early scene popup is skipped.
                                    if (AbnormalScenePhoneListener.isIdle()) {
                                        AbnormalNotifyUtils.showSceneNotification(context, (short) 2, null, title, content, false);
                                    }
                                } else {
                                    String arg;
                                    String format;
                                    boolean isOnlyOne;
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        isOnlyOne = true;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title_only_one);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(label);
                                    } else {
                                        stats.setPackageName("");
                                        isOnlyOne = false;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount));
                                    }
                                    title = AbnormalNotifyUtils.formatHtmlMessage(format,
                                        AbnormalNotifyUtils.getNotifyTitle(phoneOnUi, false, isOnlyOne, (short) 2),
                                        arg);
                                    content = context.getString(R.string.abnormal_freqstart_notify_normal_phone_subtitle);
                                }
                                break;

                            case 3:
                                if (phoneOnUi) {
                                    String subtitle = AbnormalNotifyUtils
                                        .getNotifyTitle(phoneOnUi, false, false, (short) 3);
                                    // The foreground title takes a third format argument, the
                                    // foreground app's name in blue, after the subtitle.
                                    title = AbnormalNotifyUtils.formatHtmlMessage(
                                        context.getString(R.string.abnormal_freqstart_notify_danger_foreground_title),
                                        subtitle,
                                        AbnormalDetectionTextHelper.wrapBlueFont(foregroundLabel));
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle_only_one,
                                            AbnormalDetectionTextHelper.wrapRedFont(label)));
                                    } else {
                                        stats.setPackageName("");
                                        content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle,
                                            AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount))));
                                    }
                                    AbnormalNotifyUtils.showSceneNotification(context, (short) 3, foregroundLabel, title, content, true);
                                } else {
                                    String arg;
                                    String format;
                                    boolean isOnlyOne;
                                    if (appCount == 1 && !TextUtils.isEmpty(label)) {
                                        isOnlyOne = true;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title_only_one);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(label);
                                    } else {
                                        stats.setPackageName("");
                                        isOnlyOne = false;
                                        format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title);
                                        arg = AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(appCount));
                                    }
                                    title = AbnormalNotifyUtils.formatHtmlMessage(format,
                                        AbnormalNotifyUtils.getNotifyTitle(phoneOnUi, false, isOnlyOne, (short) 3),
                                        arg);
                                    // In the normal style, the foreground case names the
                                    // foreground app in blue in the content, while the title still
                                    // carries the label or the count.
                                    content = Html.fromHtml(context.getString(R.string.abnormal_freqstart_notify_normal_foreground_subtitle,
                                        AbnormalDetectionTextHelper.wrapBlueFont(foregroundLabel)));
                                }
                                break;

                        }

                        // Both texts must be non-empty; otherwise no flag changes, no time is
                        // stored, no report is sent and nothing is shown.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            AppSettings settings = AppSettings.getInstance(context);
                            // The root and no-root cases each alternate their own flag. Without
                            // root: a false flag becomes true; the next notification finds it
                            // true, calls extendFreqStartDelay and sets it false again. The delay
                            // is therefore extended on every second notification.
                            if (!RootManager.getInstance().isConnected()) {
                                if (settings.isFreqStartNoRootFlag()) {
                                    AbnormalNotifyUtils.extendFreqStartDelay();
                                    settings.setFreqStartNoRootFlag(false);
                                } else {
                                    settings.setFreqStartNoRootFlag(true);
                                }
                            } else {
                                if (settings.isFreqStartRootFlag()) {
                                    AbnormalNotifyUtils.extendNotifyDelay();
                                    settings.setFreqStartRootFlag(false);
                                } else {
                                    settings.setFreqStartRootFlag(true);
                                }
                            }
                            // The last-notify time is stored whether the notification below is
                            // shown now or queued.
                            settings.setFreqStartLastNotifyTime(System.currentTimeMillis());
                            // System stats are collected before the copy is taken, so both reports
                            // carry the same system data.
                            stats.collectSystemStats();
                            // In the danger style, a copy is reported as well as stats, so two
                            // reports go out; if copy returns null, only stats is sent.
                            if (phoneOnUi) {
                                LagPushReport report = stats.copy();
                                if (report != null) {
                                    report.report();
                                }
                            }
                            stats.report();
                            // The notification is shown at once unless this is the phone scene and
                            // the phone is not idle. In that case the payload is queued in
                            // AbnormalScenePhoneListener as a FREQSTART entry, after the reports
                            // have already been sent.
                            if (2 != type || AbnormalScenePhoneListener.isIdle()) {
                                AbnormalNotifyUtils.showNotification(context, intent,
                                    title, content, title, null, false);
                            } else {
                                NotifyCacheEntry cacheEntry = new NotifyCacheEntry();
                                cacheEntry.type = AbnormalScenePhoneListener.NotifyCacheType.FREQSTART;
                                NotifyPayload notifyPayload = new NotifyPayload();
                                // shouldNotify carries the phoneOnUi choice so the queued entry
                                // keeps the danger or normal style.
                                notifyPayload.shouldNotify = phoneOnUi;
                                notifyPayload.intent = intent;
                                notifyPayload.title = title;
                                notifyPayload.content = content;
                                cacheEntry.data = notifyPayload;
                                AbnormalScenePhoneListener.addPendingAction(cacheEntry);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示默认频繁自启动通知
     * Notify default freq start text
     * @param phoneOnUi - true to show the danger-style message
     * @param count - total number of freq started apps
     * @param label - label of the first app, used only if count is 1
     */
    private void showDefaultNotify(boolean phoneOnUi, int count, String label) {
        // A count of zero or less shows nothing. Callers in this class pass the size of a
        // non-empty list, so the count is at least 1.
        if (count > 0) {
            Intent intent = AbnormalNotifyUtils
                .createNotifyIntent(false, phoneOnUi, false, (short) 0, null);
            if (intent != null) {
                Context context = MoSecurityApplication.getInstance();
                // Without an application context, nothing is shown and stats is not reported.
                if (context != null) {
                    CharSequence title;
                    CharSequence content;
                    // Uses the same danger and normal split as the scene types, but with the
                    // default strings and scene type 0.
                    if (phoneOnUi) {
                        String subtitle = AbnormalNotifyUtils.getNotifyTitle(phoneOnUi,
                            false,
                            false,
                            (short) 0);
                        title = AbnormalNotifyUtils.formatHtmlMessage(
                            context.getString(R.string.abnormal_freqstart_notify_danger_default_title),
                            subtitle);
                        if (count == 1 && !TextUtils.isEmpty(label)) {
                            content = Html.fromHtml(
                                context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle_only_one,
                                    AbnormalDetectionTextHelper.wrapRedFont(label)));
                        } else {
                            // With more than one app, or no label, the count replaces the name and
                            // the report's package name is cleared to "".
                            stats.setPackageName("");
                            content = Html.fromHtml(
                                context.getString(R.string.abnormal_freqstart_notify_danger_default_subtitle,
                                    AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(count))));
                        }
                        AbnormalNotifyUtils.showSceneNotification(context, (short) 0, null, title, content, true);
                    } else {
                        String arg;
                        String format;
                        boolean isOnlyOne;
                        if (count == 1 && !TextUtils.isEmpty(label)) {
                            isOnlyOne = true;
                            format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title_only_one);
                            arg = AbnormalDetectionTextHelper.wrapRedFont(label);
                        } else {
                            stats.setPackageName("");
                            isOnlyOne = false;
                            format = context.getString(R.string.abnormal_freqstart_notify_normal_default_title);
                            arg = AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(count));
                        }
                        title = AbnormalNotifyUtils.formatHtmlMessage(format,
                            AbnormalNotifyUtils.getNotifyTitle(phoneOnUi, false, isOnlyOne, (short) 0),
                            arg);
                        // The normal-style default content is a fixed string, with no label or
                        // count.
                        content = context.getString(R.string.abnormal_freqstart_notify_normal_default_subtitle);
                    }
                    // Uses the same flag alternation, time stamp and reporting as
                    // showFreqStartNotify, but the notification is always shown at once and is
                    // never queued for the phone scene.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        AppSettings settings = AppSettings.getInstance(context);
                        if (!RootManager.getInstance().isConnected()) {
                            if (settings.isFreqStartNoRootFlag()) {
                                AbnormalNotifyUtils.extendFreqStartDelay();
                                settings.setFreqStartNoRootFlag(false);
                            } else {
                                settings.setFreqStartNoRootFlag(true);
                            }
                        } else {
                            if (settings.isFreqStartRootFlag()) {
                                AbnormalNotifyUtils.extendNotifyDelay();
                                settings.setFreqStartRootFlag(false);
                            } else {
                                settings.setFreqStartRootFlag(true);
                            }
                        }
                        settings.setFreqStartLastNotifyTime(System.currentTimeMillis());
                        stats.collectSystemStats();
                        if (phoneOnUi) {
                            LagPushReport report = stats.copy();
                            if (report != null) {
                                report.report();
                            }
                        }
                        stats.report();
                        AbnormalNotifyUtils.showNotification(context, intent, title, content, title, null, false);
                    }
                }
            }
        }
    }
}
