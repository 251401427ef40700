package com.alterel.ui.game;

/**
 * Told about the steps of a drag in {@link GameBoxDragGridView}.
 */
interface DragItemCallback {

    void onDragStart(int position);

    void onDragMove(int fromPosition, int toPosition);

    /** The dragged item has been moved from one position to another. */
    void onItemMoved(int fromPosition, int toPosition);

    boolean canDrag(int position);

    void onDragEnd();
}
