package com.alterel.ui.game;

/**
 * Listener for drag and drop.
 */
public interface GameBoxContentListenerBase {
    /**
     * Called if drag is canceled.
     */
    void onDragCancel();

    /**
     * Called if click on item.
     *
     * @param position Position to be selected at.
     */
    void onItemSelected(int position);

    /**
     * Called if item is moved.
     *
     * @param from Move from position.
     * @param to   Move to position.
     */
    void onItemMoved(int from, int to);

    /**
     * Called if items are swapped.
     *
     * @param from   Move from position.
     * @param targed Swap with target position.
     */
    void onItemSwapped(int from, int targed);

    /**
     * Call to assert whether can drop at given position.
     *
     * @param position Target position.
     * @return Return true if can drop.
     */
    boolean canDrop(int position);
}
