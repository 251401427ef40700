/*
 * Click handler for the detail builders in showCleanDialog. It closes the controller's current
 * dialog first, then runs deleteItems with the stored indices, item and path list, which reports
 * the freed size and starts the rescan.
 */
package com.alterel.eventstrategy;

import android.view.View;

import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

class DismissAndReloadListener implements View.OnClickListener {
    final CleanDialogController outer;
    final int groupIndex;
    final int childIndex;
    final JunkFileInfo item;
    final List items;

    DismissAndReloadListener(CleanDialogController outer, int groupIndex, int childIndex, JunkFileInfo item, List items) {
        this.outer = outer;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.item = item;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        outer.dismissDialog();
        outer.deleteItems(groupIndex, childIndex, item, items);
    }
}
