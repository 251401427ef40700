/*
 * Runnable that does nothing when run; it holds the splash activity, but run does not touch it.
 */
package com.alterel.functionactivity;

/**
 * task that does nothing
 *
 *
 */
class SplashEmptyTask implements Runnable {
    final SplashingActivity activity;
    
    SplashEmptyTask(final SplashingActivity splashingActivity) {
        activity = splashingActivity;
    }
    
    public void run() {
        ;
    }
}
