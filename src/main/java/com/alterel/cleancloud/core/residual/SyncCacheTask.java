/*
 * Scheduling policy for the periodic statistics sync. Its busy test runs syncCaches, its last-run
 * time is the manager's last scan time, and posting goes through the manager. Its period value
 * equals FlushCacheTask's, while its start delay is shorter.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.core.base.TaskScheduler;

class SyncCacheTask implements TaskScheduler{
	final ResidualManager manager;

	SyncCacheTask (ResidualManager module){
		manager = module;
	}

	@Override
	public boolean isBusy (){
		return manager.syncCaches();
	}

	@Override
	public long getLastRunTime (){
		return manager.getLastScanTime();
	}

	@Override
	public long getDelay (){
		return 0x2bf20L;
	}

	@Override
	public long getPeriod (){
		return 0x1d4c0L;
	}

	@Override
	public boolean postDelayed (Runnable delayedtask, long delayedtime){
		return manager.postDelayed(delayedtask, delayedtime);
	}
}
