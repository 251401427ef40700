/*
 * Runnable that asks the activity of the given row-animation end listener to refresh its UI.
 */
package com.alterel.functionactivity;

class SpaceRefreshDelayTask implements Runnable {
    final SpaceRowAnimationEndListener listener;
    SpaceRefreshDelayTask(final SpaceRowAnimationEndListener endListener) {
        listener = endListener;
    }
    
    public void run() {
        listener.activity.runUiRefresh();
    }
}
