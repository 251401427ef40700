/*
 * Static time checks that gate pushes, all reading and writing timestamps through AppSettings,
 * where -1 means none recorded. isDailyPushDue and shouldSendJunkPush decide whether the daily
 * push and the junk push may go out. recordActionTime and isActionCooldownOver keep per-action
 * timestamps.
 */
package com.alterel.push;

import android.content.Context;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Calendar;

/**
 * 推送频率限制和推送时机管理。
 */
public class PushRateLimiter {
    /**
     * 检查距上次每日推送是否已满一天
     */
    public static boolean isDailyPushDue() {
        // A true result also stores the current time, so a second call within the same day returns
        // false.
        boolean result = false;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Long lastTime = AppSettings.getInstance(context).getJunkPushTime();
        if (-1 == lastTime) {
            long currentTime = System.currentTimeMillis();
            AppSettings.getInstance(context).setJunkPushTime(Long.valueOf(currentTime));
            result = true;
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - lastTime.longValue();
            // Whole days by integer division: 23 hours gives 0 and no push, 25 hours gives 1.
            if (diff / (24*60*60*1000) >= 1) {
                AppSettings.getInstance(context).setJunkPushTime(Long.valueOf(currentTime));
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查是否应该发送垃圾推送通知。
     */
    public static boolean shouldSendJunkPush() {
        boolean result = false;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        AppSettings settings = AppSettings.getInstance(context);
        if (settings == null) {
            return result;
        }

        if (!settings.isPushEnabled()) {
            return result;
        }

        Long lastNotifyTime = settings.getLastNotifyTime();
        long currentTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // For example, an interval of 3 days gives 259200000 ms.
        long pushIntervalMs = settings.getPushIntervalDays() * 86400000L;

        // 检查是否应该发送通知
        if (lastNotifyTime == -1 ||
                (currentTime - lastNotifyTime >= 86400000L + pushIntervalMs) ||
                hour >= 21) {
            // The outer test lets through a first run, a gap of one day beyond the interval, or
            // any time from 21:00. A first run only records the time and returns true outside
            // standard mode. Otherwise the full interval since the last notify is still required,
            // so at 22:00 with a 3-day interval a 2-day gap gives false.
            if (-1 == lastNotifyTime) {
                settings.setLastNotifyTime(currentTime);
                result = !AppSettings.getInstance(context).isStandardMode();
            } else if (currentTime - lastNotifyTime >= pushIntervalMs) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存用户操作时间戳。
     */
    public static void recordActionTime(String actionName) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        AppSettings.getInstance(context)
                .putActionTime("LAST_ACTION_" + actionName, System.currentTimeMillis());
    }

    /**
     * 检查某操作距上次记录的时间是否已超过指定间隔。
     */
    public static boolean isActionCooldownOver(String actionName, long cooldownMs) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Long lastTime = AppSettings.getInstance(context)
                .getActionTime(actionName);
        if (-1 == lastTime) {
            return true; // 没记录过
        }
        return System.currentTimeMillis() - lastTime >= cooldownMs;
    }
}
