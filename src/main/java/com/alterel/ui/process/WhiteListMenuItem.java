/*
 * Menu entry on the whitelist screen that opens ProcessAddMoreActivity when selected, handing its
 * ids, order, title and icon to the base menu item.
 */
package com.alterel.ui.process;

import android.content.Intent;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.main.MainMenuItem;

class WhiteListMenuItem extends MainMenuItem {
    final ProcessWhiteListActivity activity;

    WhiteListMenuItem(ProcessWhiteListActivity activity, int itemId, int groupId, int order, String title, int icon) {
        super(activity, itemId, groupId, order, title, icon);
        this.activity = activity;
    }

    @Override
    public void onSelect() {
        Intent i = new Intent(activity, ProcessAddMoreActivity.class);
        CommonUtils.startActivity(activity, i);
    }
}
