package com.alterel.ui.game;

/**
 * Listener for toggle layout mode.
 */
public interface OnContentLayoutChangedListener {
    /**
     * Called if layout mode is changed.
     *
     * @param isListMode      Whether UI is in list mode, otherwise it will be in grid mode.
     */
    void onToggled(boolean isListMode);
}
