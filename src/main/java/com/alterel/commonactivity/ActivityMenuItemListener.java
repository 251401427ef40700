/*
 * Adapts a menu item click to a MenuAction: each click runs the callback's execute method and
 * returns false, so the click is not reported as consumed and normal menu handling continues.
 */
package com.alterel.commonactivity;

import android.view.MenuItem;

class ActivityMenuItemListener implements MenuItem.OnMenuItemClickListener {
    
    final GATrackedBaseFragmentActivity activity;
    
    final MenuAction callback;
    
    ActivityMenuItemListener(GATrackedBaseFragmentActivity activity, MenuAction callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        callback.execute();
        return false;
    }

}
