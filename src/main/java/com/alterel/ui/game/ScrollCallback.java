package com.alterel.ui.game;

/**
 * Receives release and pull-level events from InnerScrollTouchListener.
 */
interface ScrollCallback {

    public abstract void onRelease();

    public abstract void onPullLevel(int i, int j);
}
