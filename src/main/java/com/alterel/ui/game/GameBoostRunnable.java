/*
 * Runs one state's action on the thread started by GameBoostManager.runState, calling the
 * listener's onStart before it and onEnd after it. The state must implement GameBoostAction, which
 * runState checks, and type carries the report id.
 */
package com.alterel.ui.game;

import com.alterel.ui.boost.BoostItem;

class GameBoostRunnable implements Runnable {
    final GameBoostManager manager;    
    final GameBoostProgressListener listener;
    final BoostItem state;
    final int type;
    
    GameBoostRunnable(GameBoostManager manager, GameBoostProgressListener listener, BoostItem state, int type) {
        this.manager = manager;
        this.listener = listener;
        this.state = state;
        this.type = type;
    }
    
    @Override
    public void run() {
        if (listener != null) {
            listener.onStart();
        }
        ((GameBoostAction)state).execute(type);
        if (listener != null) {
            listener.onEnd();
        }
    }
}
