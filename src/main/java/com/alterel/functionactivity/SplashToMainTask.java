package com.alterel.functionactivity;

import com.ixvatra.security.main.NewMainActivity;

/**
 * opens the main screen and closes the splash screen
 *
 *
 */
class SplashToMainTask implements Runnable {
    
    final SplashingActivity activity;
    
    SplashToMainTask(final SplashingActivity splashingActivity) {
        activity = splashingActivity;
    }
    
    /**
     * Starts the main screen before finishing the splash, so the task is never left without a
     * screen.
     */
    public void run() {
        NewMainActivity.start(activity);
        activity.finish();
    }
}
