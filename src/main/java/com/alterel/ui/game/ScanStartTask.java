/*
 * When power save is active, switches it off and asks the scanner manager to update type 8 with a
 * bundle the activity builds for type 8.
 */
package com.alterel.ui.game;

import com.alterel.ui.game.scaner.state.PowerSaveManager;

class ScanStartTask implements Runnable {
    final GameBoxActivity activity;

    ScanStartTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PowerSaveManager.getInstance().isActive()) {
            PowerSaveManager.getInstance().setActive(false);
            activity.scannerManager.updateType(8, activity.buildBundle(null, 8), 1);
        }
    }
}
