package com.alterel.ui.game;

import android.support.v4.app.FragmentActivity;

/**
 * Once the boost is finished, reports the task figures and marks the fragment as destroyed.
 */
class ActivityRefreshTask2 implements Runnable {
    final GameBoxContentFragment fragment;
    final int position;

    ActivityRefreshTask2(GameBoxContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof GameBoxActivity) {
            GameBoxActivity gameBoxActivity = (GameBoxActivity) activity;
            if (gameBoxActivity.isBoostFinished()) {
                // The long values are narrowed to int for the report.
                GameReport.reportTaskDefault((int) gameBoxActivity.getFreedMemory(), (int) fragment.getElapsedTime(),
                        (int) gameBoxActivity.getBoostTime(), position, gameBoxActivity.isFirstBoost());
                // The first-boost flag is reported before it is cleared.
                if (gameBoxActivity.isFirstBoost()) {
                    gameBoxActivity.setFirstBoost(false);
                }
                fragment.isDestroyed = true;
            }
        }
    }
}
