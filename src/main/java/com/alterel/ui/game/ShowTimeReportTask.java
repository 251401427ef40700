/*
 * Reports only when the fragment's activity is a GameBoxActivity whose elapsed time was recorded.
 * Otherwise it does nothing and leaves isDestroyed unchanged. position is the list position it was
 * built with, and it goes into the report.
 */
package com.alterel.ui.game;

import android.support.v4.app.FragmentActivity;

/**
 * Once the boost is finished, reports the task figures and marks the fragment as destroyed.
 */
class ShowTimeReportTask implements Runnable {
    final GameBoxContentFragment fragment;
    final int position;

    ShowTimeReportTask(GameBoxContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // getActivity can return null once the fragment is detached. The instanceof test then
        // fails and nothing happens.
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof GameBoxActivity) {
            GameBoxActivity gameBoxActivity = (GameBoxActivity) activity;
            if (gameBoxActivity.isElapsedRecorded()) {
                // The long values are narrowed to int for the report.
                GameReport.reportShowTime((int) gameBoxActivity.getLaunchUptime(), (int) fragment.getElapsedTime(),
                        (int) gameBoxActivity.getResumeUptime(), position, gameBoxActivity.isGameBoxVisible());
                // The first-boost flag is reported before it is cleared.
                if (gameBoxActivity.isGameBoxVisible()) {
                    gameBoxActivity.setGameBoxVisible(false);
                }
                // isDestroyed is set only after a report has been sent.
                fragment.isDestroyed = true;
            }
        }
    }
}
