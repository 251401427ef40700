/*
 * Keeps one process-wide snapshot of autostart lists and turns it into a Bundle for the scanner.
 * onItemResult records the list reported for action 16 as savedList. setForbidList stores the
 * newer list and, if the ScannerManager can still be reached through the soft reference, hands it
 * the result of buildStateBundle under type 16. buildStateBundle returns null until both lists
 * have been set, so calling setForbidList before any recorded result passes a null bundle. The
 * pending flag is set on each setForbidList and cleared only when the scanner is reached.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.ui.game.checkstatus.StatusListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoStartForbidCache implements StatusListener {
    /**
     * A soft reference lets the scanner be reclaimed under memory pressure, so get() can return
     * null.
     */
    private SoftReference callback;
    private boolean pending = false;
    private static AutoStartForbidCache instance = new AutoStartForbidCache();
    private int actionCode = 16;
    private List savedList;
    private List forbidList;
    /**
     * Items of savedList whose package name is absent from forbidList; cleared at each
     * setForbidList and filled by collectNewItems.
     */
    private List newItems = new ArrayList();
    
    private AutoStartForbidCache() {}
    
    public static AutoStartForbidCache getInstance() {
        return instance;
    }
    
    public void setCallback(ScannerManager scanner) {
        callback = new SoftReference(scanner);
    }
    
    public Bundle buildStateBundle() {
        Bundle bundle = null;
        if(forbidList != null && savedList != null) {
            bundle = new Bundle();
            // A non-empty forbid list gives base_state 3 plus both serialized lists; an empty one
            // gives only base_state 1.
            if(forbidList.size() > 0) {
                bundle.putInt("base_state", 3);
                AutoStartScanner.AutoStartModel model = new AutoStartScanner.AutoStartModel(forbidList);
                bundle.putSerializable("forbid_list", model);
                bundle.putInt("forbid_list_size", forbidList.size());
                bundle.putInt("data_from", 2);
                collectNewItems(savedList, forbidList);
                AutoStartScanner.AutoStartModel hasForbidModel = new AutoStartScanner.AutoStartModel(newItems);
                bundle.putSerializable("has_forbid_list", hasForbidModel);
            } else {
                bundle.putInt("base_state", 1);
            }
        }
        return bundle;
    }
    
    /**
     * Compares every old item with every recent one by packageName: old [a, b, c] against recent
     * [b] appends a and c to newItems, in old's order.
     */
    private void collectNewItems(List old, List recent) {
        Iterator oldIterator = old.iterator();
        while(oldIterator.hasNext()) {
            AutostartItem oldItem = (AutostartItem)oldIterator.next();
            boolean isNew = true;
            Iterator newIterator = recent.iterator();
            while(newIterator.hasNext()) {
                AutostartItem newItem = (AutostartItem)newIterator.next();
                if(oldItem.packageName.equals(newItem.packageName)) {
                    isNew = false;
                }
            }
            if(isNew) {
                newItems.add(oldItem);
            }
        }
    }
    
    public void setForbidList(List forbidList) {
        newItems.clear();
        this.pending = true;
        this.forbidList = forbidList;
        if(callback != null) {
            ScannerManager scanner = (ScannerManager)callback.get();
            if(scanner != null) {
                pending = false;
                scanner.startType(16, buildStateBundle());
            }
        }
    }

    @Override
    public void onStatusChanged(int state) {}

    @Override
    public void onItemResult(int type, Bundle bundle) {
        // Only results whose type equals actionCode (16) update the cache; other types are
        // ignored.
        if(actionCode == type) {
            handleResult(bundle);
        }
    }
    
    private void handleResult(Bundle bundle) {
        if(bundle != null) {
            int action = bundle.getInt("cur_action");
            int foundBy = bundle.getInt("data_from");
            // Only action 1 with data_from 1 replaces savedList; a missing model or list stores an
            // empty list, so buildStateBundle can still produce a bundle.
            if(action == 1 && foundBy == 1) {
                AutoStartScanner.AutoStartModel model = (AutoStartScanner.AutoStartModel)bundle.getSerializable("forbid_list");
                if(model != null && model.list != null) {
                    savedList = model.list;
                } else {
                    savedList = new ArrayList();
                }
            }
        }
    }
}
