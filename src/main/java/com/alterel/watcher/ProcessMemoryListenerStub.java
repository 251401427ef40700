/*
 * Binder listener stub that receives memory watcher callbacks. An alert flushes the recorded
 * abnormal memory data; each abnormal PSS event is recorded when the cloud switch allows it, then
 * sampled for a reporter.
 */
package com.alterel.watcher;

import android.os.RemoteException;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.kinfocreporter.AbnormalPssReporter;
import com.alterel.model.MemoryExceptionManager;

import java.util.Random;

/**
 * Listener that records and samples memory watcher events.
 */
class ProcessMemoryListenerStub extends IProcessMemoryEventListener.Stub {

    ProcessMemoryListenerStub(ProcessMemoryWatcherManager manager){
        this.manager = manager;
    }

    /**
     * Flushes the recorded abnormal memory data.
     */
    @Override
    public void onMemoryAlert() throws RemoteException {
        MemoryExceptionManager.getInstance().flushRecords();
    }

    /**
    * notified when find abnormal pss
    */
    @Override
	public void onAbnormalPss(ProcessInfoAbnormalPss abnormalPss)
			throws RemoteException {
        // pssSwitchValue starts at -1 on the manager, so the cloud value is read once and cached;
        // a value of 0 or less turns recording off.
        if(manager.pssSwitchValue < 0){
            manager.pssSwitchValue = CloudConfigReader.getInt("pmw", "switch", 1);
        }
    
        if(manager.pssSwitchValue <= 0){
            return;
        }
    	
        MemoryExceptionManager.getInstance().recordAbnormal(abnormalPss);
    	
        //upload
        int rateLevel = manager.useHighSampling ? 25 : 10;
        Random rd = new Random();
        // nextInt(100) yields 0–99, so a rate of 25 selects about a quarter of events and 10 about
        // a tenth.
        if(rd.nextInt(100) < rateLevel){
            AbnormalPssReporter report = new AbnormalPssReporter(abnormalPss);
            report.setEventName("cm_task_abnormal_pss");
        }
		
	}
    
    final ProcessMemoryWatcherManager manager;
}
