/*
 * Timer task that stops the monitor's timer once StorageAlert reports low storage; otherwise it
 * does nothing and runs again on the next period.
 */
package com.alterel.funcrecommend;

import com.alterel.common.StorageAlert;

import java.util.TimerTask;

class StorageMonitorTask extends TimerTask
{
	final StorageMonitor monitor;

	StorageMonitorTask(StorageMonitor m){
		this.monitor = m;
	}

  @Override
  public void run(){
    if (StorageAlert.hasLowStorage()){
      this.monitor.stopTimer();
    }
  }
}
