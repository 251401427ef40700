/*
 * Holds one shared GameTipHelper, created when this class is first initialized.
 */
package com.alterel.ui.game;

class GameTipHolder {
    static GameTipHelper helper = new GameTipHelper();
}
