/*
 * Scheduling policy for the periodic update check. Its busy test runs flushResults, its last-run
 * time is the manager's last scan time, and posting goes through the manager, which refuses it
 * before isReady.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.core.base.TaskScheduler;

class FlushCacheTask implements TaskScheduler{
	final ResidualManager manager;

	FlushCacheTask( final ResidualManager module )
	{
		manager = module;
	}

	@Override
	public long getDelay(){
		return 600000L;
	}


	@Override
	public long getPeriod(){
		return 0x1d4c0L;
	}

	@Override
	public boolean postDelayed (Runnable delayedtask, long delayedtime){	
		return manager.postDelayed(delayedtask, delayedtime);
	}

	@Override
	public boolean isBusy(){
		return manager.flushResults();
	}

	@Override
	public long getLastRunTime(){
		return manager.getLastScanTime();
	} 
}
