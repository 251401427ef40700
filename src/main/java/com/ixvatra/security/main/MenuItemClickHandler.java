package com.ixvatra.security.main;

import android.view.MenuItem;

class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    final BaseActivity activity;
    final MainMenuItem item;

    MenuItemClickHandler(BaseActivity activity2, MainMenuItem item2) {
        this.activity = activity2;
        this.item = item2;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.item.onSelect();
        // Returns false, so the menu item's other click handling still runs after onSelect.
        return false;
    }
}
