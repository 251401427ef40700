/*
 * Confirm handler for the plain ignore dialog. It turns the junk item into a ProcessModel, adds it
 * to the residual whitelist, reports the ignore type and then tells the controller's listener. For
 * group type 0 items without a file path, a few item names are matched against string resources
 * and swapped for fixed identifier strings as the package name.
 */
package com.alterel.eventstrategy;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.JunkFileInfo;

class IgnoreLeftoverListener implements View.OnClickListener {

    final JunkFileInfo junkItem;
    final int groupPos;
    final int childPos;
    final IgnoreDialogController controller;
    IgnoreLeftoverListener(IgnoreDialogController controller, JunkFileInfo junkItem, int groupIndex, int childIndex) {
        this.controller = controller;
        this.junkItem = junkItem;
        this.groupPos = groupIndex;
        this.childPos = childIndex;
    }

    @Override
    public void onClick(View v) {
        ProcessModel pm = new ProcessModel();
        pm.setPid(junkItem.getMediaKind());
        pm.setPackageName(junkItem.getDisplayPath());
        // Only group type 0 reaches the name matching; any other type keeps the display path as
        // the package name.
        if (1 != junkItem.getGroupType()) {
            if (0 == junkItem.getGroupType()) {
                // Matching compares the item name with the activity's resource strings exactly,
                // and no match leaves the display path in place.
                if (junkItem.getFilePath() == null) {
                    if (junkItem.getItemName()
                            .equals(controller.activity.getResources().getString(R.string.RF_DalvikCacheLeftovers)))
                        pm.setPackageName("{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}");
                    else if (junkItem.getItemName()
                            .equals(controller.activity.getResources().getString(R.string.remain_item_name_pamp)))
                        pm.setPackageName("{BA83EA88-BF1F-48b5-8656-B6FBAF82506F}");
                    else if (junkItem.getItemName()
                            .equals(
                                    controller.activity.getResources().getString(R.string.remain_item_name_n7p)))
                        pm.setPackageName("{57F35E72-B1DD-41a3-887B-1EA3FB86211F}");
                }
            }
        }
        pm.setLabel(junkItem.getItemName());
        // There is no cache-list branch here, unlike IgnoreConfirmListener, so group type 2 also
        // goes to the residual list.
        WhiteListManager.addResidualItem(pm);
        controller.reportIgnoreType(junkItem);
        // The listener may be null, and the whitelist entry and report are done either way.
        if (controller.listener != null)
            controller.listener.onIgnoreAction(1, groupPos, childPos, null);
    }
}
