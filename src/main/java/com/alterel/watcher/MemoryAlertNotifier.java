/*
 * Periodically checks memory usage and posts a notification that opens the process manager when
 * usage reaches the user's threshold. A single shared instance holds a Timer: start() looks up the
 * ActivityManager and, when the cloud switch allows, schedules a MemoryCheckTask that calls
 * checkAndNotify three seconds later and then every minute. checkAndNotify checks the user
 * setting, a push-id skip list, the foreground app and a twelve-hour cooldown kept by
 * PushRateLimiter under one action key. It then takes its text from a cloud message entry, the
 * custom settings text or a string resource.
 */
package com.alterel.watcher;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.TaskNotifyConfigManager;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.MessageEntry;
import com.alterel.common.CommonUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.notification.NotificationHelper;
import com.alterel.push.PushRateLimiter;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.util.NotificationConfig;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches memory usage and shows a notification when it crosses the threshold.
 */
public class MemoryAlertNotifier {
    
    /**
     * Fetched in start(); while it is null, getTopPackageName returns null and isOtherAppOnTop
     * reports another app on top.
     */
    private ActivityManager activityManager = null;
    /**
     * Replaced on each scheduleTimer call and cleared by stop(); a cancelled Timer cannot take new
     * tasks, so scheduleTimer builds a fresh one every time.
     */
    Timer timer = null;
    Context context = null;
    private NotificationConfig appSettings = null;
    /**
     * Push ids for which the custom settings text is used even when the secondary setting is off.
     */
    private int[] forcePushIds = new int[]{2010001593, 2010001723};
    /**
     * Push ids for which checkAndNotify returns false without notifying or recording a push time.
     */
    private int[] skipPushIds = new int[]{2010001044};
	
	private static MemoryAlertNotifier instance;

    private MemoryAlertNotifier() {
        this.context = MoSecurityApplication.getInstance();
        appSettings = NotificationConfig.getInstance();
    }

    
	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance bound to the
	 * application context.
	 */
	public static synchronized MemoryAlertNotifier getInstance(){
		if(instance == null){
			instance = new MemoryAlertNotifier();
		}
		return instance;
	}
    
	/**
	 * Calling again reschedules, because scheduleTimer cancels the running timer first, so
	 * repeated starts do not stack timers. When the cloud switch is off, nothing is scheduled and
	 * an existing timer keeps running.
	 */
	public synchronized void start(){
		logDebug("Signal Watch");
		
        if (context != null && activityManager == null) {
            activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }

        if(CloudConfigReader.getBoolean("switch", "key_task_switch_notify_all", true)){
                scheduleTimer();
        }
	}
    
	/**
	 * Nulling the field lets a later start() create a new Timer.
	 */
	public synchronized void stop(){
		logDebug("停止Timer");
		
	        if (timer != null) {
	            timer.cancel();
	            timer = null;
	        }
	}
	
    private void scheduleTimer() {

        if(timer != null){
            timer.cancel();
            timer = null;
        }
        
        timer = new Timer();

        TimerTask task = new MemoryCheckTask(this);

        if (timer != null) {
            try {
                // The first check runs after 3 s and then every 60 s. A scheduling exception is
                // only printed, and in that case no checks run until start() is called again.
                timer.schedule(task, 3000, 60000);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Records the current time as the last push, which starts a fresh twelve-hour cooldown without
     * showing anything.
     */
    public void resetPushRecord(){
    	PushRateLimiter.recordActionTime("MemoryUsed_Action1");
    }
    
    
    /**
     * Returns the package of the top running task, or null when there is no ActivityManager, the
     * call throws SecurityException, or no task is returned.
     */
    private String getTopPackageName() {
        String topPackName = null;
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskList = null;
            try {
                taskList = activityManager.getRunningTasks(1);
            } catch (SecurityException e) {
            }
            if (taskList != null && taskList.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
                if (taskInfo != null && taskInfo.topActivity != null) {
                    topPackName = taskInfo.topActivity.getPackageName();
                }
            }
        }
        return topPackName;
    }
    
    /**
     * Returns false only when the foreground package is known and equals this app's own package,
     * so an unknown foreground app still allows the notification.
     */
    private boolean isOtherAppOnTop() {
    	String topPkgName = getTopPackageName();
    	if (TextUtils.isEmpty(topPkgName) || context == null) {
    		return true;
    	}
    	String pkgName = context.getPackageName();
    	if (TextUtils.isEmpty(pkgName) || !topPkgName.equals(pkgName)) {
    		return true;
    	}
    	return false;
    }
    
	/**
	 * With the same request code and FLAG_UPDATE_CURRENT, each call updates the extras of one
	 * shared PendingIntent instead of adding another.
	 */
	private PendingIntent buildPendingIntent(int percentage,int ver) {
		Intent intent = new Intent(context, ProcessManagerActivity.class);
		intent.putExtra("from_where", 2);
		intent.putExtra("PushReason", percentage);

		intent.putExtra("pushver", ver);
		
		return PendingIntent.getActivity(context, 274, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

    /**
     * Returns true when a notification was shown or suppressed by shouldSkipNotify. Example: at
     * 85% with threshold 80, another app on top and the last push more than 12 h ago, it shows the
     * notification, records the time and returns true.
     */
    final boolean checkAndNotify(int currentPercentage, int defaultSingleThreshold ) {

    	boolean isNotified = false;

        if (appSettings.isPrimaryEnabled("memory_over_threshold")) {
        	
        	// The current push id is checked against both id lists below.
        	int f_uniqueId = CommonUtils.getCurrentPushId();
        	
        	//if blacklist not empty and blacklist contains we want.
        	if(skipPushIds!= null && skipPushIds.length > 0){
        		boolean hasSkipId = false;
        		for(int id : skipPushIds){
        			if(id==f_uniqueId){
        				hasSkipId = true;
        				break;
        			}
        		}
        		if(hasSkipId){
        			return isNotified;
        		}
        	}
        	
        	
	        // The threshold is inclusive, so 80% against a threshold of 80 passes. The cooldown is
	        // 12 × 60 × 60 × 1000 = 43,200,000 ms.
	        if(currentPercentage >= defaultSingleThreshold && isOtherAppOnTop() ){
	        	
	        	//12h limit
				 if(!PushRateLimiter.isActionCooldownOver("MemoryUsed_Action1", 12 * 60 * 60 * 1000)){
					logDebug("12小时内已经通知过了");
					
					// Returning here leaves the recorded time unchanged, so the window still
					// counts from the last push.
					return isNotified;
				}
	        	
	        	
				// When this returns true, isNotified is set and the push time is still recorded
				// below, as if a notification had been shown.
				if (shouldSkipNotify(currentPercentage)) {
					
					isNotified = true;
					
					//Don't notify
				} else {

	                String content = null;
	                int pushId = 0;
	                // If customMsg is true, the settings text is used. Otherwise a cloud
	                // MessageEntry is chosen by the current percentage, and the fallback is the
	                // resource string filled with the threshold, e.g. "80%".
	                boolean customMsg = appSettings.isSecondaryEnabled("memory_over_threshold");
	                MessageEntry msgEntry = null;

	                if(forcePushIds!= null && forcePushIds.length > 0){
	                	for(int id : forcePushIds){
	                		if(id==f_uniqueId){
	                			customMsg = true;
	                			break;
	                		}
	                	}
	                }
	                
	                if (!customMsg) {
	                    // 获取推送文案
	                    msgEntry = TaskNotifyConfigManager.getInstance().getEntry(currentPercentage);
	                    
	                    if (msgEntry != null) {
	                        pushId = msgEntry.getId();
	                        content = msgEntry.getShowText();
	                    } else {// 没有
	                        content = context.getString(R.string.memory_used_notify, defaultSingleThreshold + "%");
	                    }
	                } else {
	                    // 自定义的通知
	                    content = appSettings.getNotificationText("memory_over_threshold");
	                    if(TextUtils.isEmpty(content)) {
	                        content = context.getString(R.string.memory_used_notify, defaultSingleThreshold + "%");
	                    }
	                }
	
	                // pushId stays 0 unless a MessageEntry supplied one; PushReason carries the
	                // threshold, not the measured percentage.
	                PendingIntent contentIntent = buildPendingIntent(defaultSingleThreshold,pushId);
	
	                // Entry texts are parsed as HTML, and a missing ticker or title falls back to
	                // the show text and the app name.
	                if (msgEntry != null) {
	                	String tickerText = TextUtils.isEmpty(msgEntry.getTickText())? msgEntry.getShowText() : msgEntry.getTickText();
	                	String contentText = msgEntry.getShowText();
	                	String contentTitle = TextUtils.isEmpty(msgEntry.getTitleText())? context.getString(R.string.app_name) : msgEntry.getTitleText();
	
	                    NotificationHelper.getInstance().showLatestEventNotification(
	                            274,
	                            R.drawable.main_icon_48_danger,
	                            16,
	                            Html.fromHtml(tickerText),
	                            Html.fromHtml(contentTitle),
	                            Html.fromHtml(contentText),
	                            contentIntent);
	                } else {
	
	                    // Plain-text path for the custom or resource string, using the same id,
	                    // icon and flag values as the entry path.
	                    NotificationHelper
	                            .getInstance()
	                            .showLatestEventNotification(
	                                    274,
	                                    R.drawable.main_icon_48_danger,
	                                    16, 
	                                    content,
	                                    context.getString(R.string.app_name),
	                                    content,
	                                    contentIntent);
	                }
	                // Reports the threshold as the reason rather than the measured percentage.
	                KInfocReporter.getInstance().report("cmlite_push_stat", "ntype=11&reason=" + defaultSingleThreshold + "&action=1");
	                isNotified = true;
				}
		        // Recorded on every pass that got past the cooldown, whether shown or skipped,
		        // which starts a new 12 h window.
		        PushRateLimiter.recordActionTime("MemoryUsed_Action1");
	        }

		}
        
        return isNotified;
    }

	private boolean shouldSkipNotify(int currentPercentage) {
		return false;
	}

	static void logDebug(String msg){
	}
    
    
}
