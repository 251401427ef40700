package com.alterel.ui.game;

/**
 * Runs when the game box starts: reads the power-save flag off the UI thread, then applies the
 * boost state (scan, switch, reports) on it.
 */
class ActivityInitTaskLoader implements Runnable {
    final GameBoxActivity activity;

    ActivityInitTaskLoader(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkPowerSave();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.handleBoostState();
                }
            }
        });
    }
}
