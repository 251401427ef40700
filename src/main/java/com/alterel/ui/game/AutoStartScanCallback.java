/*
 * Only scan type 16 does anything; onStart, onStateChanged and every other scan type are no-ops.
 * The bundle may carry four serialized models under the keys forbid_list, repair_list,
 * running_repair_list and f_r_l. Each model with a non-null list replaces the matching list and
 * count on the owner, while a model that is absent leaves the owner's earlier list and count
 * unchanged. After all four are read, loaded is set, one waiter is woken, and the owner is asked
 * to post its follow-up action and dismiss count.
 */
package com.alterel.ui.game;

import android.os.Bundle;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.ui.game.scaner.AutoStartScanner;
import com.alterel.ui.game.scaner.ScanObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies auto-start scan results into AutoStartProblem and wakes one thread waiting on owner.lock.
 */
class AutoStartScanCallback implements ScanObserver {

	@Override
    public void onStart() {
    }

    @Override
    public void onStateChanged(int scanType, int curAction) {
    }

    @Override
    public void onDataReceived(int scanType, Bundle bundle) {
    	
    	switch (scanType) {
            case 16:
            {
                // getSerializable returns null for a missing key, which the null checks below
                // handle; a null bundle would throw here.
                AutoStartScanner.AutoStartModel forbidModel = (AutoStartScanner.AutoStartModel)bundle.getSerializable("forbid_list");
                AutoStartScanner.AutoStartModel repairModel = null;
                AutoStartScanner.AutoStartModel runningRepairModel = null;
                AutoStartScanner.AutoStartModel frlModel = null;
                if(forbidModel != null && forbidModel.list != null){
                	// A new ArrayList is made so the owner's list is a separate list object from
                	// the model's, though both hold the same item references.
                	owner.forbidList = new ArrayList<AutostartItem>(forbidModel.list);
                	for(AutostartItem item : (List<AutostartItem>) forbidModel.list){
                		// itemMap is keyed by packageName, so a later list overwrites an earlier entry
                		// with the same name.
                		owner.itemMap.put(item.packageName, item);
                	}
                	// The count is the model list's size, so it includes any items that share a
                	// packageName and collapsed to one itemMap entry.
                	owner.forbidCount = forbidModel.list.size();
                }
                repairModel = (AutoStartScanner.AutoStartModel)bundle.getSerializable("repair_list");
                if(repairModel != null && repairModel.list != null){
                	owner.repairList = new ArrayList<AutostartItem>(repairModel.list);
                	for(AutostartItem item : (List<AutostartItem>) repairModel.list){
                		owner.itemMap.put(item.packageName, item);
                	}
                	owner.repairCount = repairModel.list.size();
                }
                runningRepairModel = (AutoStartScanner.AutoStartModel)bundle.getSerializable("running_repair_list");
                if(runningRepairModel != null && runningRepairModel.list != null){
                	owner.runningRepairList = new ArrayList<AutostartItem>(runningRepairModel.list);
                	for(AutostartItem item : (List<AutostartItem>) runningRepairModel.list){
                		owner.itemMap.put(item.packageName, item);
                	}
                	owner.runningRepairCount = runningRepairModel.list.size();
                }
                // Items from f_r_l are stored and counted but not added to itemMap.
                frlModel = (AutoStartScanner.AutoStartModel)bundle.getSerializable("f_r_l");
                if(frlModel != null && frlModel.list != null){
                	owner.frlList = new ArrayList<AutostartItem>(frlModel.list);
                	owner.frlCount = frlModel.list.size();
                }
                
                // loaded is written before the lock is taken, so a thread woken from owner.lock
                // and then checking loaded under that lock sees it true.
                owner.loaded = true;
            	synchronized(owner.lock){
            		// notify wakes at most one thread waiting on owner.lock; others stay blocked.
            		owner.lock.notify();
            	}
            	// These posts run on every type-16 result, even when all four models were missing.
            	owner.postAction(2, 1);
            	owner.postDismissCount(1);
            }
            break;
    	}
    }

    AutoStartScanCallback( AutoStartProblem owner)
    {
    	this.owner = owner;
    }

    final AutoStartProblem owner;
}
