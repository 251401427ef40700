package com.alterel.ui.game;

/**
 * Mutable scan state shared between the collector and the code that reports it.
 */
class ScanState {
    final GameBoostManager2 owner;
    int state;

    ScanState(GameBoostManager2 owner) {
        this.owner = owner;
    }
}
