/*
 * Detail button of an item's edit popup: while the popup is open, it closes it, reports op 5,
 * opens the app detail page for the item and remembers its position.
 */
package com.alterel.ui.game;

import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.model.TaskModel;

class ItemDetailClickListener implements View.OnClickListener{
    final GameBoxContentFragment fragment;
    final TaskModel item;
    final int position;

    ItemDetailClickListener(GameBoxContentFragment fragment, TaskModel item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens once the popup has closed, so a later second tap does no work.
        if (fragment.editPopup.isShowing()) {
            fragment.editPopup.dismiss();
            GameReport.reportGameOp(item.getLabel(), 5, 2);
            CommonUtils.openAppDetail(fragment.getActivity(), item.getLabel());
            fragment.selectedPosition = position;
        }
    }
}
