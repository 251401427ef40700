/*
 * Static helpers that decide whether and how abnormal-app notices are shown. They read CPU usage
 * over IPC and compare the time since the last abnormal notification with delays kept in
 * AppSettings, which cloud config can raise. They also pick notification types, titles, intents,
 * toast popups and notifications. The three window checks share one stored last-notify timestamp
 * but compare it with separate delays, which getNotifyDelay and getFreqStartDelay work out. The
 * extend methods double those delays on every third call, up to 48 hours. This class writes the
 * last-notify time only when it finds it in the future.
 */
package com.alterel.process.abnormaldetection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartDefine;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.MessageEntry;
import com.alterel.func.process.ProcessWhitelist;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.ui.process.AbnormalAppFilter;
import com.alterel.ui.process.CpuToastManager;
import com.alterel.ui.process.ToastActionCallback;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.CommonUtils;

public final class AbnormalNotifyUtils {
    /**
     * Asks the process CPU manager service over IPC for usage and reports whether it reaches the
     * cloud threshold. Usage of zero or less always gives false.
     */
    public static boolean isCpuOverThreshold() {
        int nCpuUsage;
        boolean bResult = false;
        IProcessCpuManager imp = (IProcessCpuManager) IpcServiceManager.getInstance().getService(IpcServiceManager.processCpuManagerName);
        try {
            // getCpuUsage is scaled by 100 and rounded, so a fraction of 0.456 becomes 46 percent.
            // A remote failure gives -1, which skips the threshold check.
            nCpuUsage = Math.round(imp.getCpuUsage() * 100.0f);
        } catch (RemoteException e) {
            e.printStackTrace();
            nCpuUsage = -1;
        }
        // Zero usage is treated like a failed read, so an idle reading never counts as over the
        // threshold.
        if (nCpuUsage > 0) {
            int nThreshold = CloudConfigReader.getInt("abnormal_detection_notify_key", "abnormal_detection_notify_freqstart_cpu_threshold", -1);
            // A missing or non-positive cloud value falls back to 30 percent, so 30 or more counts
            // as over the threshold.
            if (nThreshold <= 0) {
                nThreshold = 30;
            }
            if (nCpuUsage >= nThreshold) {
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * A cloud switch, on by default, gates the whole method; when it is off the call counter does
     * not advance either. Example: the first two calls store counts 1 and 2, and the third call
     * doubles both delays and stores 0 again.
     */
    public static void extendNotifyDelay() {
        if (CloudConfigReader.getBoolean("abnormal_detection_notify_key", "abnormal_detection_notify_delay_hour_extend", true)) {
            Context ctx = MoSecurityApplication.getInstance();
            AppSettings settings = AppSettings.getInstance(ctx);
            int nTimes = settings.getNotifyDelayExtendTimes();
            int nTimes2 = nTimes + 1;
            // Every third time the delays are doubled, up to 48 hours
            if (nTimes2 >= 3) {
                // getNotifyDelay already applies the cloud minimum, so doubling starts from the
                // effective delay, not only the stored one.
                long nNextDelay = getNotifyDelay(false) * 2;
                // The cap is 172800000 ms, which is 48 hours. A saved 30 hours doubles to 60 hours
                // and is clamped to 48.
                if (nNextDelay <= 172800000) {
                    settings.setSavedNotifyDelay(false, nNextDelay);
                } else {
                    settings.setSavedNotifyDelay(false, 172800000L);
                }
                long nNextDelay2 = getNotifyDelay(true) * 2;
                if (nNextDelay2 <= 172800000) {
                    settings.setSavedNotifyDelay(true, nNextDelay2);
                } else {
                    settings.setSavedNotifyDelay(true, 172800000L);
                }
                // Resetting the counter means the next doubling needs three more calls.
                settings.setNotifyDelayExtendTimes(0);
                return;
            }
            settings.setNotifyDelayExtendTimes(nTimes2);
        }
    }

    /**
     * Unlike extendNotifyDelay there is no cloud switch here, so every call advances the stored
     * counter.
     */
    public static void extendFreqStartDelay() {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        int nTimes = settings.getFreqStartDelayExtendTimes();
        int nTimes2 = nTimes + 1;
        // This follows the same every-third-call doubling as the notify delays, with the same 48
        // hour cap. The default of 12 hours reaches the cap after two doublings.
        if (nTimes2 >= 3) {
            // With nothing saved, getFreqStartDelay returns the 12 hour default, so the first
            // doubling stores 86400000 ms (24 hours).
            long nNextDelay = getFreqStartDelay() * 2;
            if (nNextDelay <= 172800000) {
                settings.setSavedFreqStartDelay(nNextDelay);
            } else {
                settings.setSavedFreqStartDelay(172800000L);
            }
            settings.setFreqStartDelayExtendTimes(0);
            return;
        }
        settings.setFreqStartDelayExtendTimes(nTimes2);
    }

    /**
     * Only the user switch in AppSettings is read; no cloud value affects the result.
     */
    public static boolean isAbnormalNotifyEnabled() {
        Context ctx = MoSecurityApplication.getInstance();
        return AppSettings.getInstance(ctx).isAbnormalNotifySwitchOn();
    }

    /**
     * Returns true while the time since the last notice is within the shorter delay. Example: with
     * the default 3 hour danger and 6 hour normal delays, 4 hours since the last notice exceeds 3
     * hours and gives false.
     */
    public static boolean isAnyNotifyWindowOpen() {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        // Elapsed time since the last abnormal notification. The window is open while this is no
        // more than the delay.
        long t = System.currentTimeMillis() - settings.getLastAbnormalNotifyTime();
        // A negative gap means the stored time is in the future, for example after a clock change.
        // The stored time is reset to now and the window is reported as open.
        if (t < 0) {
            AppSettings.getInstance(ctx).setLastAbnormalNotifyTime(System.currentTimeMillis());
            return true;
        }
        long dangerDelay = getNotifyDelay(true);
        long normalDelay = getNotifyDelay(false);
        // The window stays open until the shorter of the danger and normal delays has passed.
        long delay = Math.min(dangerDelay, normalDelay);
        return t <= delay;
    }

    /**
     * Same elapsed-time test as isAnyNotifyWindowOpen, but against only the danger or only the
     * normal delay. Example: 5 hours after the last notice, with the default delays, normal (6
     * hours) gives true and danger (3 hours) gives false.
     */
    public static boolean isNotifyWindowOpen(boolean isDanger) {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        long t = System.currentTimeMillis() - settings.getLastAbnormalNotifyTime();
        // Rewriting a future timestamp to now also restarts the elapsed time seen by every later
        // window check.
        if (t < 0) {
            AppSettings.getInstance(ctx).setLastAbnormalNotifyTime(System.currentTimeMillis());
            return true;
        }
        long delay = getNotifyDelay(isDanger);
        return t <= delay;
    }

    /**
     * Example: with no saved freq-start delay, 13 hours since the last notice exceeds the 12 hour
     * default and gives false.
     */
    public static boolean isFreqStartWindowOpen() {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        // This shares the last-notify timestamp with the notify windows but compares it against
        // the separate freq-start delay.
        long t = System.currentTimeMillis() - settings.getLastAbnormalNotifyTime();
        if (t < 0) {
            AppSettings.getInstance(ctx).setLastAbnormalNotifyTime(System.currentTimeMillis());
            return true;
        }
        long delay = getFreqStartDelay();
        return t <= delay;
    }

    /**
     * Returns the effective delay in milliseconds: the saved value, or a default when none is
     * saved, raised to at least the cloud hour count when that is positive. Example: danger saved
     * at 2 hours with cloud 4 gives 4 hours, while saved 5 hours with cloud 4 stays 5. The hour
     * count is multiplied as a long, so large cloud values do not overflow int.
     */
    private static long getNotifyDelay(boolean isDanger) {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        long delay = settings.getSavedNotifyDelay(isDanger);
        if (isDanger) {
            int nDelayHour = CloudConfigReader.getInt("abnormal_detection_notify_key", "abnormal_detection_notify_delay_hour_danger", -1);
            // With no saved delay, danger defaults to 3 hours (10800000 ms) unless the cloud sets
            // a positive hour count. A saved delay is never allowed below the cloud hours.
            if (delay <= 0) {
                delay = nDelayHour <= 0 ? 10800000L : nDelayHour * 3600000L;
            } else if (nDelayHour > 0) {
                delay = Math.max(nDelayHour * 3600000L, delay);
            }
        } else {
            int nDelayHour2 = CloudConfigReader.getInt("abnormal_detection_notify_key", "abnormal_detection_notify_delay_hour_normal", -1);
            if (delay <= 0) {
                // Normal defaults to 6 hours (21600000 ms). A cloud value of 8 hours turns a saved
                // 7 hours into 8.
                delay = nDelayHour2 <= 0 ? 21600000L : nDelayHour2 * 3600000L;
            } else if (nDelayHour2 > 0) {
                delay = Math.max(nDelayHour2 * 3600000L, delay);
            }
        }
        return delay;
    }

    /**
     * Only the saved value or the fixed default is used; unlike getNotifyDelay, no cloud value can
     * raise it.
     */
    private static long getFreqStartDelay() {
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings settings = AppSettings.getInstance(ctx);
        long delay = settings.getSavedFreqStartDelay();
        if (delay <= 0) {
            // With no saved value, the freq-start delay defaults to 12 hours (43200000 ms).
            return 43200000L;
        }
        return delay;
    }

    /**
     * Returns the cloud switch for the scene's kind, which defaults to enabled when the cloud has
     * no value.
     */
    public static boolean isSceneNotifyEnabled(short nScene) {
        String sceneKey;
        // Scenes 1 to 3 and 5 to 7 map in pairs to one cloud switch each. Every other scene is
        // always enabled.
        switch (nScene) {
            case 1:
            case 5:
                sceneKey = "abnormal_detection_notify_scene_unlock";
                break;
            case 2:
            case 6:
                sceneKey = "abnormal_detection_notify_scene_phone";
                break;
            case 3:
            case 7:
                sceneKey = "abnormal_detection_notify_scene_foreground";
                break;
            case 4:
            case 8:
            default:
                return true;
        }
        if (TextUtils.isEmpty(sceneKey)) {
            return false;
        }
        return CloudConfigReader.getBoolean("abnormal_detection_notify_key", sceneKey, true);
    }

    /**
     * The comparisons use String.equals, so they are exact and case-sensitive.
     */
    public static short getAutostartTypeOf(String broadcastAction) {
        if (!TextUtils.isEmpty(broadcastAction)) {
            // Index 11 of the broadcast action table gives type 1, and indexes 9 and 10 give type
            // 2. Empty or other actions give 0.
            if (broadcastAction.equals(AutostartDefine.broadcastActions[11])) {
                return (short) 1;
            }
            if (broadcastAction.equals(AutostartDefine.broadcastActions[9]) || broadcastAction.equals(AutostartDefine.broadcastActions[10])) {
                return (short) 2;
            }
        }
        return (short) 0;
    }

    /**
     * The checks run in a fixed order and the first match wins. Example: scene 44 with isHighRisk
     * true and isAutostart true skips the first test and returns 6. The same call with isAutostart
     * false returns 8.
     */
    public static final short getNotifyType(int nSceneId, boolean isAutostart, boolean isHighRisk, String pkgName) {
        // High risk without autostart outranks the scene checks. Otherwise scenes 44 and 33 come
        // before the package checks.
        if (isHighRisk && !isAutostart) {
            return (short) 8;
        }
        if (44 == nSceneId) {
            return (short) 6;
        }
        if (33 == nSceneId) {
            return (short) 5;
        }
        Context ctx = MoSecurityApplication.getInstance();
        // This app's own package, and an empty name, give type 4. So do whitelisted and the named
        // packages. Any other package gives 7.
        if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(ctx.getPackageName())) {
            // A new ProcessWhitelist is constructed on every call that reaches this point.
            ProcessWhitelist whitelist = new ProcessWhitelist(MoSecurityApplication.getInstance());
            boolean isInWhitelist = whitelist != null && whitelist.isWhitelisted(pkgName);
            String strCmPkg = "com.alterel.mguard";
            String strCmPkgCn = "com.alterel.mguard_cn";
            if (isInWhitelist || strCmPkg.equals(pkgName) || strCmPkgCn.equals(pkgName)) {
                return (short) 4;
            }
            return (short) 7;
        }
        return (short) 4;
    }

    /**
     * Wraps the intent in an activity PendingIntent with request code 0 and flags 16, then shows
     * it as a priority notification with the danger icon. isAutostart is passed on unchanged, and
     * a null context or intent shows nothing.
     */
    public static void showNotification(Context ctx, Intent intent, CharSequence title, CharSequence content, CharSequence ticker, Bitmap bitmap, boolean isAutostart) {
        if (ctx != null && intent != null) {
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 16);
            // On API 17 and later the old PendingIntent is cancelled and a new one created, so the
            // notification carries the current intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pi.cancel();
                pi = PendingIntent.getActivity(ctx, 0, intent, 16);
            }
            // Id 283 is shared with cancelFreqStartNotification, so a new notification replaces
            // the previous one.
            NotificationHelper.getInstance().showPriorityNotification(283, R.drawable.main_icon_48_danger, 16, ticker, title, content, pi, bitmap, isAutostart);
        }
    }

    /**
     * Shows a CPU toast with duration 5000 and returns what CpuToastManager reports. The
     * per-package filter runs before the global toast block check.
     */
    public static boolean tryShowProcessPopup(Context ctx, String pkgName, boolean hasActcall, CharSequence msg, CharSequence msgActcall, ToastActionCallback listener) {
        AbnormalAppFilter filter;
        // The filter may refuse a package, and then no toast is shown at all. Blocked toasts also
        // return false.
        if (ctx == null || TextUtils.isEmpty(pkgName) || !(filter = AbnormalAppFilter.getInstance()).shouldShowNotice(ctx, pkgName)) {
            return false;
        }
        if (CommonUtils.isToastBlocked()) {
            return false;
        }
        return CpuToastManager.getInstance().showToast(ctx, msg, msgActcall, 5000, hasActcall, listener);
    }

    /**
     * Removes notification 283 and, only when CPU toasts are enabled in settings, also clears the
     * toast suppression.
     */
    public static void cancelFreqStartNotification() {
        NotificationHelper.getInstance().cancelNotification(283);
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isCpuToastEnabled()) {
            CpuToastManager.clearSuppression();
        }
    }

    /**
     * Builds the abnormal-detection screen intent with source 3 for freq-start and 2 otherwise,
     * and level 2 when endangered and 1 otherwise, always as a new task. Example: isFreqStart
     * false, isEndangered true, scene 3 and a package name string give source 2, level 2 and that
     * foreground package.
     */
    public static Intent createNotifyIntent(boolean isAutostart, boolean isEndangered, boolean isFreqStart, short nScene, Object AdditionalNfo) {
        // Unsupported scene types return null before any intent is built.
        if (!FreqStartChecker.isValidType(nScene)) {
            return null;
        }
        Context ctx = MoSecurityApplication.getInstance();
        AbnormalDetectionIntentBuilder abnotifyIntentBuilder = new AbnormalDetectionIntentBuilder(ctx);
        abnotifyIntentBuilder.setSource(isFreqStart ? 3 : 2);
        abnotifyIntentBuilder.setScene(nScene);
        abnotifyIntentBuilder.setNewTask(true);
        short nLevel = 1;
        if (isEndangered) {
            nLevel = 2;
        }
        abnotifyIntentBuilder.setLevel(nLevel);
        // The foreground package is attached only for scene 3, and only when the extra data is a
        // String.
        if (3 == nScene && AdditionalNfo != null && (AdditionalNfo instanceof String)) {
            abnotifyIntentBuilder.setForeground((String) AdditionalNfo);
        }
        Intent intent = abnotifyIntentBuilder.build();
        if (intent == null) {
            return null;
        }
        return intent;
    }

    /**
     * Picks a message key from the flags and scene, then reads the localized title from the
     * process_settings cloud config. Non-CPU autostart titles exist only for scenes 0, 2, 5 and 7,
     * and non-autostart notices use the app-name title when isStrict is true. Example: isCpu
     * false, isAutostart true and scene 5 use the freq-start normal title, while scene 3 gives an
     * empty key and null.
     */
    public static String getNotifyTitle(boolean isAutostart, boolean isCpu, boolean isStrict, short nScene) {
        String key;
        Context ctx = MoSecurityApplication.getInstance();
        String lang = AppSettings.getInstance(ctx).getLanguageSetting(ctx).getLanguageCode();
        // For CPU notifications only some autostart scenes have titles. Any other scene gives an
        // empty key and a null title.
        if (isCpu) {
            if (isAutostart) {
                switch (nScene) {
                    case 1:
                        key = MessageEntry.buildMessageKey("abnormal_notify_danger_unlock", lang);
                        break;
                    case 3:
                        key = MessageEntry.buildMessageKey("abnormal_notify_danger_foreground", lang);
                        break;
                    case 4:
                        key = MessageEntry.buildMessageKey("abnormal_notify_danger_default", lang);
                        break;
                    case 6:
                        key = MessageEntry.buildMessageKey("abnormal_notify_danger_phone", lang);
                        break;
                    case 8:
                        key = MessageEntry.buildMessageKey("abnormal_notify_danger_cpu_temp", lang);
                        break;
                    default:
                        key = "";
                        break;
                }
            } else {
                key = MessageEntry.buildMessageKey("abnormal_notify_normal_cpu", lang);
            }
        } else if (isAutostart) {
            switch (nScene) {
                case 0:
                case 2:
                case 5:
                case 7:
                    key = MessageEntry.buildMessageKey("abnormal_notify_freqstart_normal_title", lang);
                    break;
                case 1:
                case 3:
                case 4:
                case 6:
                default:
                    key = "";
                    break;
            }
        } else if (isStrict) {
            key = MessageEntry.buildMessageKey("abnormal_notify_freqstart_normal_title_appname", lang);
        } else {
            key = MessageEntry.buildMessageKey("abnormal_notify_freqstart_normal_title", lang);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The key is combined with the language code. A missing cloud string gives null rather
        // than a default.
        String strMessage = CloudConfigReader.getStringValue("process_settings", key, "");
        if (TextUtils.isEmpty(strMessage)) {
            return null;
        }
        return strMessage;
    }

    /**
     * An empty format string falls back to the default. If formatting throws, the default is
     * formatted instead, and if that also throws the unformatted default is used.
     */
    public static CharSequence formatHtmlMessage(String defaultString, String strFormatString, Object... args) {
        if (TextUtils.isEmpty(strFormatString)) {
            strFormatString = defaultString;
        }
        if (!TextUtils.isEmpty(strFormatString)) {
            try {
                strFormatString = String.format(strFormatString, args);
            } catch (Exception e) {
                // Fall back to the default format, then to the raw default text
                try {
                    strFormatString = String.format(defaultString, args);
                } catch (Exception e2) {
                    strFormatString = defaultString;
                }
            }
        }
        CharSequence cs;
        // When the formatted text is non-empty it is parsed as HTML; otherwise defaultString is
        // returned as it is. Example: a format of "%s" with an empty argument formats to "", so
        // defaultString comes back as plain text without HTML parsing.
        if (!TextUtils.isEmpty(strFormatString)) {
            cs = "";
            try {
                // An HTML parse failure yields an empty sequence, not the raw text.
                cs = Html.fromHtml(strFormatString);
            } catch (Exception e3) {
            }
        } else {
            cs = defaultString;
        }
        return cs;
    }

    /**
     * Shows a toast with duration 5000 whose action goes to a NotifyActionListener built from the
     * scene and package. A blocked toast is dropped without any result being reported.
     */
    public static void showSceneNotification(Context ctx, short nScene, String pkgName, CharSequence bannerText, CharSequence msg, boolean bHasAction) {
        // Nothing is shown unless both texts are present.
        if (ctx == null || TextUtils.isEmpty(bannerText) || TextUtils.isEmpty(msg)) {
            return;
        }
        if (!CommonUtils.isToastBlocked()) {
            CpuToastManager.getInstance().showToast(ctx, bannerText, msg, 5000, bHasAction, new NotifyActionListener(ctx, nScene, pkgName));
        }
    }
}
