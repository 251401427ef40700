package com.alterel.ui.game;

/**
 * Receives release and pull-level events from ScrollTouchListener2.
 */
interface ScrollCallback {

    public abstract void onRelease();

    public abstract void onPullLevel(int i, int j);
}
