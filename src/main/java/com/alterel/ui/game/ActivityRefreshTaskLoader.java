package com.alterel.ui.game;

/**
 * Runs after a problem was fixed: applies the boost state again, which turns boost on and reports
 * the fix.
 */
class ActivityRefreshTaskLoader implements Runnable {
    final GameBoxActivity activity;

    ActivityRefreshTaskLoader(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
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
