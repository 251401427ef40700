/*
 * Drag callback for the game box list. When an item is dropped at a new position, it closes the
 * edit popup, reports the move and reorders the adapter. When the drag ends, it saves the order.
 * Start and move events are ignored, and every position may be dragged.
 */
package com.alterel.ui.game;

import com.alterel.model.TaskModel;

class GameBoxContentListener implements DragItemCallback {
    final GameBoxContentFragment fragment;

    GameBoxContentListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragStart(int position) {
    }

    @Override
    public void onDragMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A drop on the same position changes nothing, so no report or move is made.
        if (fromPosition != toPosition) {
            if (fragment.editPopup != null && fragment.editPopup.isShowing()) {
                fragment.editPopup.dismiss();
            }

            if (fragment.adapter != null) {
                // The label is read before moveItem so the report names the dragged item, not the
                // one shifted into its place.
                if (fragment.adapter != null && fromPosition < fragment.adapter.getItemCount()) {
                    TaskModel task = fragment.adapter.getItemAt(fromPosition);
                    if (task != null) {
                        GameReport.reportGameOp(task.getLabel(), 7, 2);
                    }
                }
                fragment.adapter.moveItem(fromPosition, toPosition);
            }
        }
    }

    @Override
    public boolean canDrag(int position) {
        return true;
    }

    @Override
    public void onDragEnd() {
        if (fragment.editPopup != null && fragment.editPopup.isShowing()) {
            fragment.editPopup.dismiss();
        }
        // The order the user left is kept for the next time the box loads.
        if (fragment.adapter != null) {
            fragment.adapter.saveItems();
        }
    }
}
