/*
 * Runs a periodic check for rarely used apps and posts a notification offering to uninstall them.
 * scheduleAlarm sets a one-shot RTC alarm 19 to 24 hours ahead; when it fires, onReceive re-arms
 * it and calls startUnusedScan. After checking the settings switch and a weekly show limit,
 * startUnusedScan queues an uninstall scan whose callback fills appInfos, while onEvent applies
 * package size and usage events to matching entries. onScanFinished unregisters the listener and,
 * when at least three entries are rarely used, records the show and posts the notification with
 * their summed size.
 */
package com.drarivik.cleaner.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ClientInfo;
import client.core.model.ModelEventListener;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.prefs.AppSettings;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.functionactivity.a.PackageInfoEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.scan3.AppUninstallScanTask;
import com.alterel.scan3.TaskBus;
import com.alterel.ui.app.UninstallMultiAppActivity;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 闹钟设定时间到了之后，就会调用onReceive方法，然后在该方法中检测是否有很少使用的应用，
 * 再发送通知，提示用户卸载不常使用的应用。
 */
public class AlarmReceiver extends BroadcastReceiver implements ModelEventListener {

    /**
     * Recreated for every scan that passes the checks; it holds the single queued scan task.
     */
    private TaskBus taskBus = null;

    /**
     * Items built from rarely used entries by collectUnusedItems; cleared at scan start, so each
     * notification reflects only the latest scan.
     */
    private ArrayList<UninstallMultiItem> unusedItems = new ArrayList<UninstallMultiItem>();

    // 扫描结果列表，线程安全
    List<UninstallAppInfo> appInfos = Collections.synchronizedList(new ArrayList<UninstallAppInfo>());
    /**
     * 是否准备扫描
     */
    private boolean readyToShow = true;
    /**
     * 客户端注册标记
     */
    String tag = "AlarmReceiver";

    /**
     * 开始扫描
     */
    public void startUnusedScan() {
        // readyToShow acts as a busy flag: it is cleared just before the scan starts and set back
        // only in onScanFinished, so an alarm arriving during a scan does nothing.
        if (readyToShow) {
            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();

            boolean bUninsUnusedSwitch = AppSettings.getInstance(ctx).isUninstallUnusedEnabled();
            if (!bUninsUnusedSwitch) {
                return;
            }

            if (!CommonUtils.isUnusedCardEnabled()) return;

            // The weekly limit comes from cloud config with a default of 1; isUnderShowLimit
            // compares it with the shows recorded under the same key that onScanFinished records.
            int weeklyLimit = CloudConfigReader.getInt("app_mgr", "unused_show_notification_num_in_one_week", 1);
            boolean underLimit = AppSettings.getInstance(ctx).isUnderShowLimit(weeklyLimit, "CM_UNUSED_RECORD_KEY");
            if (!underLimit) {
                return;
            }

            readyToShow = false;

            taskBus = new TaskBus();
            // Both lists are emptied before the new scan so results from an earlier run are not
            // mixed in.
            appInfos.clear();
            unusedItems.clear();

            AppUninstallScanTask task = new AppUninstallScanTask(3, 2);
            ClientInfo info = new ClientInfo(tag);
            task.setMode(info);
            // Registering before the bus starts lets package events sent during the scan reach
            // onEvent.
            ClientCore.getInstance().register(tag, AlarmReceiver.this);
            // The callback must be set before enqueueing and starting, since both the item
            // messages and the finish message arrive through it.
            task.setCallback(new AlarmCallback(this));
            taskBus.enqueue(task);
            taskBus.start();

        }
    }

    /**
     * 扫描结束
     */
    final void onScanFinished() {
        // Unregistering first stops further package events from touching appInfos once the scan is
        // done; readyToShow is reset before the early returns so the next alarm can scan even when
        // nothing is shown.
        ClientCore.getInstance().unregister(this);
        readyToShow = true;

        // 如果无未使用过的应用不再显示卡片
        if (appInfos == null || appInfos.isEmpty()) return;

        // 是否没有扫描到长时间未使用的软件（无用软件）
        if (!collectUnusedItems()) return;

        // The show is recorded only when a notification is actually posted, so empty or small
        // scans don't count against the weekly limit.
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        AppSettings.getInstance(ctx).recordShow("CM_UNUSED_RECORD_KEY");
        // 显示未使用应用卡片
        postNotification(unusedItems);
    }

    /**
     * 收集很少使用的应用，数量不少于3个时返回true
     */
    private boolean collectUnusedItems() {
        // Example: five scanned apps with three rarely used give three items and true; with two
        // rarely used, the two items are still added to unusedItems but false is returned.
        int unusedCount = 0;
        for (UninstallAppInfo appInfo : appInfos) {
            if (appInfo.isRarelyUsed()) {
                unusedItems.add(UninstallMultiItem.CREATE(appInfo, 1));
                unusedCount++;
            }
        }
        return unusedCount >= 3;
    }

    /**
     * 添加软件到通知栏
     */
    private void postNotification(List<UninstallMultiItem> items) {
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        Intent intent = UninstallMultiAppActivity.createIntent(ctx, null, 1, 1);

        // Request code 273 with FLAG_UPDATE_CURRENT reuses the same pending intent across runs,
        // replacing its extras rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 273,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 计算可释放空间的总大小
        long sortableSize = sumSortableSize(items);
        // The title takes the item count; the description takes the formatted sum of sortable
        // sizes and is rendered from HTML.
        String title = ctx.getString(R.string.uninstall_unused_card_title, items.size());
        Spanned spanned = Html.fromHtml(ctx.getString(R.string.uninstall_unused_card_desc,
                CommonUtils.formatSize(sortableSize)));
        NotificationHelper.getInstance().showLatestEventNotification(8448, R.drawable.main_icon_48_danger,
                16, title, title, spanned, resultPendingIntent);
    }

    /**
     * 相加这些数组
     */
    private long sumSortableSize(List<UninstallMultiItem> items) {
        // Adds each item's sortable size; an empty list yields 0.
        long sum = 0;
        for (UninstallMultiItem item : items) {
            sum += item.getSortAbleSize();
        }
        return sum;
    }

    /**
     * 闹锺到点
     */
    private void onAlarm(Context context, Intent intent) {
        // 再次调用自身发送Alarm广播，做周期调度的作用
        scheduleAlarm();
        // Re-arming happens before the scan, so the next alarm is set even when the scan is
        // skipped by the setting or the weekly limit.
        startUnusedScan();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action set by scheduleAlarm is handled; other broadcasts are ignored.
        if ("com.alterel.service.ALARM_SHOW_FREQUENCE_ACTION".equals(intent.getAction())) {
            onAlarm(context, intent);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Events only change entries already in appInfos; findAppInfo drops events for packages
        // the scan has not reported yet.
        if (event instanceof PackageInfoEvent) {
            PackageInfoEvent pie = (PackageInfoEvent) event;
            applyPackageUpdate(pie);
        } else if (event instanceof PackageStatsEvent) {
            PackageStatsEvent pse = (PackageStatsEvent) event;
            applyUsageUpdate(pse);
        }
    }

    /**
     * Returns true only when the event names a scanned package and carries data, meaning non-empty
     * items or a positive size. A null event returns false.
     */
    public boolean applyPackageUpdate(PackageInfoEvent event) {
        boolean refreshUI = false;

        if (event == null) return refreshUI;

        UninstallAppInfo info = findAppInfo(event.packageName);
        if (info != null) {
            if (hasPayload(event)) {
                info.setRemainFileSize(event.size);
                info.setExternalDataPaths(event.items);
                refreshUI = true;
            }
        }
        return refreshUI;
    }

    private boolean hasPayload(PackageInfoEvent event) {
        ArrayList items = event.items;
        long size = event.size;
        // Example: null items with size 0 give false; an empty list with size 1024 gives true.
        return (items != null && !items.isEmpty()) || (size > 0);
    }

    public void applyUsageUpdate(PackageStatsEvent event) {
        // Events with an empty package name are skipped. Values map in this getter order: cache
        // size to app size, data size to obb size, size to external data size, and code and app
        // sizes to data and cache sizes. App size is always set for a found entry; the others only
        // when positive, so zeros keep earlier values.
        if (!TextUtils.isEmpty(event.getPackageName())) {
            UninstallAppInfo info = findAppInfo(event.getPackageName());
            if (info != null) {
                // 设置APP大小
                long appSize = event.getCacheSize();
                long obbSize = event.getDataSize();
                long extSize = event.getSize();
                long dataSize = event.getCodeSize();
                long cacheSize = event.getAppSize();

                info.setAppSize(appSize);
                if (obbSize > 0) {
                    info.setObbSize(obbSize);
                }
                if (extSize > 0) {
                    info.setExternalDataSize(extSize);
                }
                if (dataSize > 0 || cacheSize > 0) {
                    info.setDataAndCacheSize(dataSize, cacheSize);
                }
            }
        }
    }

    // 按包名查找应用信息
    private UninstallAppInfo findAppInfo(String packageName) {
        // Returns the first entry whose package name equals the given one, or null for an empty
        // name or no match.
        if (!TextUtils.isEmpty(packageName)) {
            for (UninstallAppInfo item : appInfos) {
                if (packageName.equals(item.getPackageName())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static void scheduleAlarm() {
        Context context = MoSecurityApplication.getInstance()
                .getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction("com.alterel.service.ALARM_SHOW_FREQUENCE_ACTION");
        Calendar cal = Calendar.getInstance();
        // The offset is uniform in [0, 18,000,000) ms, that is, under 5 hours.
        long offset = (long) (Math.random() * 1000.0 * 60.0 * 60.0 * 5.0); // 5小时内随机延时
        // 68,400,000 ms is 19 h, so the alarm lands 19 to 24 hours from now; e.g. a random 0.5
        // gives 19 h + 2.5 h = 21.5 h.
        cal.setTimeInMillis(System.currentTimeMillis() +
                68400000L + offset); // 19小时后提醒
        // The same request code, action and target are used each time with FLAG_UPDATE_CURRENT, so
        // a new call replaces the pending alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                300, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC does not wake the device; the broadcast is delivered the next time the device is
        // awake after that time.
        alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
    }
}
