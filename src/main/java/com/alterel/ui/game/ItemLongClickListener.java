/*
 * On a long press of an item whose view is tagged with a TaskModel, starts a drag in the grid,
 * reports the operation with the item's label and opens the edit popup. It always returns true, so
 * the long press is consumed even for untagged views.
 */
package com.alterel.ui.game;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.model.TaskModel;

/**
 * {@link AdapterView.OnItemLongClickListener} for games view.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GameBoxContentFragment fragment;

    ItemLongClickListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view != null) {
            Object obj = view.getTag();
            if (obj != null && obj instanceof TaskModel) {
                fragment.dragGridView.startDrag();
                TaskModel model = (TaskModel) obj;
                GameReport.reportGameOp(model.getLabel(), 6, 2);
                fragment.showEditPopup(view, position, model);
            }
        }
        return true;
    }
}
