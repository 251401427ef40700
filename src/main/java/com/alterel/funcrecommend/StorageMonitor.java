/*
 * Singleton that runs StorageMonitorTask on a Timer every 60 seconds once a check is due. A check
 * is due when the storage monitor setting is on and the interval has passed. The timer runs until
 * the task finds low storage or stopTimer is called.
 */
package com.alterel.funcrecommend;

import android.content.Context;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Timer;

public class StorageMonitor {
	private static StorageMonitor instance = null;

	private Timer timer = null;
	private Context context = null;

    private StorageMonitor(){
      this.context = MoSecurityApplication.getInstance().getApplicationContext();
    }

    public static synchronized StorageMonitor getInstance(){

      if (instance == null){
    	instance = new StorageMonitor();
      }
       return instance;
    }

    public void checkAndStart(){
      if (!isScanDue())
        return;
      startTimer();
    }

    private void startTimer(){
      // Cancels any earlier timer first, so repeated starts leave one timer running.
      stopTimer();
      this.timer = new Timer();
      this.timer.schedule(new StorageMonitorTask(this), 0L, 60000L);
    }

    public synchronized void stopTimer(){
      if (this.timer != null){
        this.timer.cancel();
        this.timer = null;
      }
    }

    /**
     * Due when no earlier check time is stored (-1) or when the configured number of days, 3 by
     * default, has passed; a configured 0 makes it never due once a time is stored. For example 3
     * days is 3 * 24 * 3600000 = 259,200,000 ms.
     */
    private boolean isScanDue(){

      if (!AppSettings.getInstance(this.context).isStorageMonitorEnabled()) {
        return false;
      }

      Long storageMonitorInterval = AppSettings.getInstance(this.context).getLastStorageCheckTime();
   
      if (-1L == storageMonitorInterval.longValue()) {
        return true;
      }
	
      int value = CloudConfigReader.getInt("junk_notify", "storage_monitor_interval_days", 3);
      if (0 != value)
      {
        long mils = value * 24 * 3600000L;
        if (System.currentTimeMillis() - storageMonitorInterval.longValue() >= mils)
          return true;
      }

      return false;
    }
}
