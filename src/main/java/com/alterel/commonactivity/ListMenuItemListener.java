package com.alterel.commonactivity;

import android.view.MenuItem;

/**
 * Runs a MenuAction when a menu item is clicked and returns false, leaving the click unconsumed;
 * it works like ActivityMenuItemListener but holds a list activity.
 */
class ListMenuItemListener implements MenuItem.OnMenuItemClickListener {
    
    final GATrackedBaseListActivity activity;
    
    final MenuAction callback;
    
    ListMenuItemListener(GATrackedBaseListActivity activity, MenuAction callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {    
        callback.execute();
        return false;
    }

}
