/*
 * Handles the Clean button of the summary dialog. If the item is checked, it sends event code 6
 * with the group and child indices straight to the controller's callback. If the item is
 * unchecked, it first opens a second confirmation dialog, and that dialog's positive button
 * (ConfirmCleanClickListener) sends the same event.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

import com.alterel.lite.R;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.List;

class CleanClickListener implements DialogInterface.OnClickListener {
    final CleanDialogController outer;
    final List items;
    final JunkFileInfo item;
    final int groupIndex;
    final int childIndex;

    CleanClickListener(CleanDialogController outer, List items, JunkFileInfo item, int groupIndex, int childIndex) {
        this.outer = outer;
        this.items = items;
        this.item = item;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty path list means the entry had no item names and no file path, so the click is
        // ignored.
        if (!items.isEmpty()) {
            if (item.isCheck()) {
                outer.callback.onEvent(6, groupIndex, childIndex, null);
            } else {
                AlertDialogBuilder confirmBuilder = new AlertDialogBuilder(outer.context);
                if (item.getItemName() != null) {
                    confirmBuilder.setTitle(item.getItemName());
                }
                confirmBuilder.setMessage(R.string.clean_locked_item_tips);
                confirmBuilder.setPositiveButton(R.string.btn_clean, new ConfirmCleanClickListener(this));
                confirmBuilder.setNegativeButton(R.string.btn_cancel, null);
                // Tapping outside the confirmation closes it without sending any event.
                confirmBuilder.show().setCanceledOnTouchOutside(true);
            }
        }
    }
}
