/*
 * Mutable scan state code, held by reference so ScanResultCollector can change it while
 * collecting.
 */
package com.alterel.ui.game;

class ScanState {
    final GameBoxManager owner;
    int state;

    ScanState(GameBoxManager owner) {
        this.owner = owner;
    }
}
