/*
 * Runnable that saves a filtered list into the shared MultiUnusedCache as type-1 items;
 * UnusedFilterTask posts it to a background thread before it calls its own callback.
 */
package com.alterel.apps.uninstall;

import com.alterel.func.cache.MultiUnusedCache;

import java.util.ArrayList;

class NotifyRunnable implements Runnable {
    

    final UnusedFilterTask owner;
    final ArrayList list;
    
    NotifyRunnable(UnusedFilterTask owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }
    
    @Override
    public void run() {
        MultiUnusedCache.getInstance().saveType1Items(list);
    }
}
