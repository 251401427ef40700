/*
 * Connects an Android menu item to a MainMenuItem and runs its onSelect when the item is clicked.
 */
package com.ixvatra.security.main;

import android.view.MenuItem;

class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    final BaseActivity activity;
    final MainMenuItem item;

    MenuItemClickHandler(BaseActivity activity, MainMenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.item.onSelect();
        // Returning false marks the click as not consumed, so Android goes on with its default
        // handling after onSelect.
        return false;
    }
}
