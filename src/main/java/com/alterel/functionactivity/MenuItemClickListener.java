/*
 * Binds a menu item to a MenuAction, so a click on the item runs the action's execute method.
 */
package com.alterel.functionactivity;

import android.view.MenuItem;

import com.alterel.commonactivity.MenuAction;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final BaseFragmentActivity activity;
    final MenuAction callback;

    MenuItemClickListener(BaseFragmentActivity activity, MenuAction action) {
        this.activity = activity;
        this.callback = action;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.callback.execute();
        // Returning false leaves the click unconsumed, so Android's normal menu handling still
        // runs after the action.
        return false;
    }
}
