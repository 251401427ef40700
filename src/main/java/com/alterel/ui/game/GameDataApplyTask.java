/*
 * Creates a shortcut for the cached boosted apps, then schedules a boost report with the two
 * values given at construction.
 */
package com.alterel.ui.game;

import com.alterel.func.cache.GameDataCache;

final class GameDataApplyTask implements Runnable {
    final int firstValue;
    final int secondValue;

    GameDataApplyTask(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        GameBoxActivity.createShortcut(GameDataCache.getInstance().getBoostedApps());
        GameReport.scheduleBoostReport(firstValue, secondValue);
    }
}
