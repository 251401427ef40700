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
    public void onStateChanged(int i, int j) {
    }

    @Override
    public void onDataReceived(int i, Bundle bundle) {
    	
    	// Only result code 16 is handled; other codes are ignored.
    	switch (i) {
            case 16:
            {
                AutoStartScanner.AutoStartModel autostartmodel = (AutoStartScanner.AutoStartModel)bundle.getSerializable("forbid_list");
                AutoStartScanner.AutoStartModel autostartmodel1 = null;
                AutoStartScanner.AutoStartModel autostartmodel2 = null;
                AutoStartScanner.AutoStartModel autostartmodel3 = null;
                // Each list is copied into a new ArrayList. A missing list leaves the owner's
                // previous list and count untouched.
                if(autostartmodel != null && autostartmodel.list != null){
                	owner.forbidList = new ArrayList<AutostartItem>(autostartmodel.list);
                	for(AutostartItem item : (List<AutostartItem>) autostartmodel.list){
                		// itemMap is keyed by name, so a later list overwrites an earlier entry
                		// with the same name.
                		owner.itemMap.put(item.name, item);
                	}
                	owner.forbidCount = autostartmodel.list.size();
                }
                autostartmodel1 = (AutoStartScanner.AutoStartModel)bundle.getSerializable("repair_list");
                if(autostartmodel1 != null && autostartmodel1.list != null){
                	owner.repairList = new ArrayList<AutostartItem>(autostartmodel1.list);
                	for(AutostartItem item : (List<AutostartItem>) autostartmodel1.list){
                		owner.itemMap.put(item.name, item);
                	}
                	owner.repairCount = autostartmodel1.list.size();
                }
                autostartmodel2 = (AutoStartScanner.AutoStartModel)bundle.getSerializable("running_repair_list");
                if(autostartmodel2 != null && autostartmodel2.list != null){
                	owner.runningRepairList = new ArrayList<AutostartItem>(autostartmodel2.list);
                	for(AutostartItem item : (List<AutostartItem>) autostartmodel2.list){
                		owner.itemMap.put(item.name, item);
                	}
                	owner.runningRepairCount = autostartmodel2.list.size();
                }
                autostartmodel3 = (AutoStartScanner.AutoStartModel)bundle.getSerializable("f_r_l");
                // The f_r_l list is stored and counted but never added to itemMap.
                if(autostartmodel3 != null && autostartmodel3.list != null){
                	owner.frlList = new ArrayList<AutostartItem>(autostartmodel3.list);
                	owner.frlCount = autostartmodel3.list.size();
                }
                
                // loaded is set before notify, so a waiter sees it on waking. notify wakes only
                // one waiter and must hold the monitor of owner.list.
                owner.loaded = true;
            	synchronized(owner.lock){
            		owner.lock.notify();
            	}
            	// postAction and appInfoReport run only after the waiter has been signalled.
            	owner.postAction(2, 1);
            	owner.postDismissCount(1);
            }
            break;
    	}
    }

    AutoStartScanCallback( AutoStartProblem autostartproblem)
    {
    	owner = autostartproblem;
    }

    final AutoStartProblem owner;
}
