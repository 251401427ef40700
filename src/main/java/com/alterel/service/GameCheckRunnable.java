package com.alterel.service;

import com.alterel.ui.game.GameBoostManager2;

class GameCheckRunnable implements Runnable {


    final PermanentService service;

    GameCheckRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        // Scans games with the argument 18000 and reports results to GameCheckCallback.
        GameBoostManager2.getInstance().scanGames(18000, new GameCheckCallback(this));
    }
}
