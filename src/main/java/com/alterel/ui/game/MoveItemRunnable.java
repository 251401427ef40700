/*
 * Finishes a drag step in the grid. It moves the item from lastPosition to fromPosition and
 * notifies the callback. It then records fromPosition as both lastPosition and currentPosition,
 * and asks the view for the drop position using the three stored positions.
 */
package com.alterel.ui.game;

/**
 * Runnable for move item.
 */
class MoveItemRunnable implements Runnable {
    final GameBoxDragGridView view;

    final int fromPosition;
    final int toPosition;
    final int dropPosition;

    MoveItemRunnable(GameBoxDragGridView view, int fromPosition,
                            int toPosition, int dropPosition) {
        this.view = view;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.dropPosition = dropPosition;
    }

    @Override
    public void run() {
        // Swap with the last position.
        view.currentPosition = fromPosition;
        view.moveItem(view.lastPosition, fromPosition);
        // The callback must run before the next line, which overwrites lastPosition.
        view.dragCallback.onItemMoved(view.lastPosition, fromPosition);

        // Update position.
        view.lastPosition = view.currentPosition = fromPosition;

        // When no drop position is found (-1), both positions stay at fromPosition.
        if (view.findDropPosition(fromPosition, toPosition, dropPosition) == -1) {
            view.lastPosition = view.currentPosition = fromPosition;
        }
    }
}
