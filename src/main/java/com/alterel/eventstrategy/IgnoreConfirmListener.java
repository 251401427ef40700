/*
 * Confirm handler for the app-style ignore dialog. It builds a ProcessModel from the junk item and
 * stores it in the cache or residual whitelist, depending on group type. It then reports the
 * ignore and notifies the controller's listener.
 */
package com.alterel.eventstrategy;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.JunkFileInfo;

class IgnoreConfirmListener implements View.OnClickListener {
    final JunkFileInfo junkItem;
    final int groupPos;
    final int childPos;
    final IgnoreDialogController controller;
    IgnoreConfirmListener(IgnoreDialogController controller, JunkFileInfo junkItem, int groupIndex, int childIndex) {
        this.controller = controller;
        this.junkItem = junkItem;
        this.groupPos = groupIndex;
        this.childPos = childIndex;
    }

    @Override
    public void onClick(View v) {
        ProcessModel pm = new ProcessModel();
        // The model's pid and package-name fields carry the item's media kind and display path.
        pm.setPid(junkItem.getMediaKind());
        pm.setPackageName(junkItem.getDisplayPath());
        pm.setLabel(junkItem.getItemName());
        // Group type 2 goes to the cache list with killType 3000; every other type goes to the
        // residual list.
        if (junkItem.getGroupType() == 2) {
            pm.killType = 3000;
            WhiteListManager.addCacheItem(pm);
        } else
            WhiteListManager.addResidualItem(pm);
        controller.reportIgnoreType(junkItem);
        // The listener may be null, and the report above is sent either way.
        if (controller.listener != null)
            controller.listener.onIgnoreAction(1, groupPos, childPos, null);
    }
}
