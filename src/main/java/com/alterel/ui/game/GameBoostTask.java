/*
 * Scan thread body started by GameBoostManager.boost. It reports the current state through
 * onItemAdded, then asks GameBoxManager to scan games, passing 15000 and a GameBoostCallback that
 * finishes the work.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.ui.boost.BoostItemListener;

class GameBoostTask implements Runnable {
    final GameBoostManager manager;
    final BoostItemListener listener;
    final Context context;
    
    GameBoostTask(GameBoostManager manager, BoostItemListener listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    public void run() {
        if (listener != null) {
            listener.onItemAdded(manager.getCurrentState());
        }
        GameBoxManager.getInstance().scanGames(15000, new GameBoostCallback(this));
    }
}
