package com.alterel.ui.game;

/**
 * A callback that is called if drag position changed.
 */
public interface DragScrollCallback {
    /**
     * Callers use this to map drag coordinates onto the scrolling container.
     */
    int getListTop();

    boolean scrollIfNeeded(int x, int y, GameBoxDragGridView view);

    int getBottom();
}
