/*
 * Runs the periodic cloud-config refresh. scheduleUpdate registers a repeating wake-up alarm that
 * starts this IntentService with the update action. onHandleIntent then may start a non-forced
 * config update and always schedules a cloud message reload. IntentService handles these intents
 * one at a time on its worker thread.
 */
package com.alterel.cloudconfig;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.cloudconfig.cloudmsg.CloudMsgCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;

/**
 * 云配置的服务处理类.
 */
public class CloudCfgIntentService extends IntentService{

    private static final String ACTION_UPDATE_CLOUD_CFG = "com.alterel.service.ACTION_UPDATE_CLOUD_CFG";

    private static final long UPDATE_INTERVAL = 6 * 60 * 60 * 1000; //每隔6小时检查一次
    /**
     * 启动定时更新服务
     */
    public static void scheduleUpdate() {
        try {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(context, CloudCfgIntentService.class);
            intent.setAction(ACTION_UPDATE_CLOUD_CFG);
            PendingIntent pIntent = PendingIntent.getService(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling any alarm for the same PendingIntent first leaves a single schedule, so
            // calling this again only restarts the timer.
            alarmManager.cancel(pIntent);
            // The first run is 5000 ms from now, then every UPDATE_INTERVAL of 21,600,000 ms.
            // RTC_WAKEUP wakes the device for each run.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, UPDATE_INTERVAL, pIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public CloudCfgIntentService() {
        super("CloudCfgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_UPDATE_CLOUD_CFG.equals(intent.getAction())) {
            // The update starts only in the service process, and only when
            // shouldShowAccessNetDialog returns true. The message cache reload below runs in
            // either case.
            if (ProcessRole.isServiceProcess() && FirstAccessNetDialogActivity.shouldShowAccessNetDialog(this))
                 CloudConfigManager.getInstance().startUpdate(false);
            
            CloudMsgCache.getInstance().scheduleReload();
        }
    }

}
