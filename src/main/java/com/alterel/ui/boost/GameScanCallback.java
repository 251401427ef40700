/*
 * Turns game scan item events into GameResult objects on BoostScanEngine, rating abnormal items at
 * the middle level and all others, null included, at normal. Each event replaces the engine's
 * gameState, notifies the listener and queues the game type with the cleaner when the result is
 * boostable. Added items go out as first results and removed items as refreshes; only removals
 * advance the first-scan round, so the engine's readiness check depends on an onItemRemoved call.
 */
package com.alterel.ui.boost;

import com.ixvatra.security.util.AnimationController;

class GameScanCallback implements BoostItemListener {
    final BoostScanEngine engine;

    GameScanCallback(BoostScanEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemAdded(BoostItem boostItem) {
        GameResult gameResult = new GameResult();
        gameResult.data = boostItem;
        gameResult.resultType = AnimationController.LEVEL_NORMAL;
        if (boostItem != null && boostItem.isAbnormal()) {
            gameResult.resultType = AnimationController.LEVEL_MIDDLE;
        }
        this.engine.gameState = gameResult;
        if (this.engine.listener != null) {
            this.engine.listener.onScanResult(BoostScanEngine.SCAN_TYPE.GAME, gameResult);
        }
        // canBoost is checked on the stored gameState, which is the result built just above.
        if (this.engine.gameState.canBoost() && this.engine.cleaner != null) {
            this.engine.cleaner.addPending(BoostScanEngine.SCAN_TYPE.GAME);
        }
    }

    @Override
    public void onItemRemoved(BoostItem boostItem) {
        GameResult gameResult = new GameResult();
        gameResult.data = boostItem;
        gameResult.resultType = AnimationController.LEVEL_NORMAL;
        if (boostItem != null && boostItem.isAbnormal()) {
            gameResult.resultType = AnimationController.LEVEL_MIDDLE;
        }
        this.engine.gameState = gameResult;
        if (this.engine.listener != null) {
            this.engine.listener.onScanRefreshed(BoostScanEngine.SCAN_TYPE.GAME, gameResult);
        }
        if (this.engine.cleaner != null && this.engine.gameState.canBoost()) {
            this.engine.cleaner.addPending(BoostScanEngine.SCAN_TYPE.GAME);
        }
        if (this.engine.firstScan) {
            this.engine.scanRound++;
            this.engine.finishIfReady();
        }
    }
}
