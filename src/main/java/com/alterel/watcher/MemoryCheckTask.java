/*
 * Timer task run by MemoryAlertNotifier each minute. If user notifications are enabled, it reads
 * the used-memory percentage and, when the cloud switch allows, passes it with the user's task
 * threshold to checkAndNotify. Every exception is caught, so the Timer thread keeps running.
 */
package com.alterel.watcher;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.process.MemoryStats;

import java.util.TimerTask;

class MemoryCheckTask extends TimerTask{
	MemoryCheckTask(MemoryAlertNotifier parent){
		owner = parent;
	}
	
	final MemoryAlertNotifier owner;

	@Override
    public void run() {
        try {
        	
        	MemoryAlertNotifier.logDebug("监控2");
        	
        	// Returning skips only this tick; the timer keeps firing.
        	if(!AppSettings.getInstance(owner.context).isNotifyEnabled()){
        		return;
        	}
        	
        	
            // 获得内存使用量
            int memoryUsedPercent = MemoryStats.getInstance().getUsedPercent();
            
            MemoryAlertNotifier.logDebug("内存:"+memoryUsedPercent);
            
            CloudConfigReader.getBoolean("switch", "key_task_switch_notify_2", true);
            MemoryAlertNotifier.logDebug("监控1");
            if(CloudConfigReader.getBoolean("switch", "key_task_switch_notify_1", true) ){
                // 检查通知
            	owner.checkAndNotify(memoryUsedPercent, AppSettings.getInstance(owner.context).getTaskThreshold());
            }
            
        } catch (Exception e) {
        }
    }
}
