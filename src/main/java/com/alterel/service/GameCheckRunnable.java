/*
 * Posted by PermanentService two minutes after start when the stored game-scan version differs
 * from the app's version; it starts a game scan that reports to GameCheckCallback.
 */
package com.alterel.service;

import com.alterel.ui.game.GameBoxManager;

class GameCheckRunnable implements Runnable {


    final PermanentService service;

    GameCheckRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        GameBoxManager.getInstance().scanGames(18000, new GameCheckCallback(this));
    }
}
