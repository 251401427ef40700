/*
 * Clean-button handler for the text listing in showCleanDialog. It passes the stored indices, item
 * and path list straight to deleteItems, and unlike DismissAndReloadListener it does not call
 * dismissDialog first.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

class ReloadClickListener implements DialogInterface.OnClickListener {
    final CleanDialogController outer;
    final int groupIndex;
    final int childIndex;
    final JunkFileInfo item;
    final List items;

    ReloadClickListener(CleanDialogController outer, int groupIndex, int childIndex, JunkFileInfo item, List items) {
        this.outer = outer;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.item = item;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.deleteItems(groupIndex, childIndex, item, items);
    }
}
