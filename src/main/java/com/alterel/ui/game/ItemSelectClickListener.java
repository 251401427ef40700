/*
 * Popup button that removes the item at its position from the game box and reports op 1, but only
 * while the edit popup is open.
 */
package com.alterel.ui.game;

import android.view.View;

import com.alterel.model.TaskModel;

class ItemSelectClickListener implements View.OnClickListener {
    final GameBoxContentFragment fragment;
    final int position;

    ItemSelectClickListener(GameBoxContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (fragment.editPopup.isShowing()) {
            fragment.editPopup.dismiss();
            if (fragment.adapter != null) {
                TaskModel task = fragment.adapter.getItemAt(position);
                // The task is fetched before removeFromGameBox so the report can still use its
                // label.
                if (task != null) {
                    fragment.removeFromGameBox(position);
                    GameReport.reportGameOp(task.getLabel(), 1, 2);
                }
            }
        }
    }
}
