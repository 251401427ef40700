package com.alterel.ui.game;

/**
 * Problem view extends GameProblemView2 will call this callback when ignore
 */
interface ProblemActionCallback {
    /**
     * Called when the user dismisses the prompt instead of fixing.
     */
    public void onIgnore();
}
