/*
 * Runnable that asks GameBoxManager to scan games, passing 18000 and a GameScanCallback bound to
 * this task.
 */
package com.alterel.ui.game;

class AutoScanTask implements Runnable {

    final AutoScanScheduler scheduler;
    
    AutoScanTask(AutoScanScheduler scheduler) {
        this.scheduler = scheduler;
    }
    
    @Override
    public void run() {
        GameBoxManager.getInstance().scanGames(18000, new GameScanCallback(this));
    }
}
