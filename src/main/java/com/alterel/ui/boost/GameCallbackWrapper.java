/*
 * Routes game boost progress to an optional delegate; without one, it tells the cleaner that the
 * game item started and then finished.
 */
package com.alterel.ui.boost;

import com.alterel.ui.game.GameBoostProgressListener;

class GameCallbackWrapper implements GameBoostProgressListener {
    final BoostCleaner engine;
    final GameBoostProgressListener delegate;

    GameCallbackWrapper(BoostCleaner engine, GameBoostProgressListener delegate) {
        this.engine = engine;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        // Each event goes to the delegate or to the cleaner, never to both.
        if(this.delegate != null) {
            this.delegate.onStart();
        } else {
            this.engine.notifyItemStart(BoostScanEngine.SCAN_TYPE.GAME);
        }

    }

    @Override
    public void onEnd() {
        if(this.delegate != null) {
            this.delegate.onEnd();
        } else {
            this.engine.onItemFinished(BoostScanEngine.SCAN_TYPE.GAME);
        }

    }
}
