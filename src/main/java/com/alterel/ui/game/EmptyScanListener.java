/*
 * Scan observer whose callbacks all do nothing; GameBoxScanHelper registers it with the scanner
 * manager, so scan events trigger no work through it.
 */
package com.alterel.ui.game;

import android.os.Bundle;

import com.alterel.ui.game.scaner.ScanObserver;

class EmptyScanListener implements ScanObserver {
    final GameBoxScanHelper owner;

    EmptyScanListener(GameBoxScanHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int scanType, int state) {
    }

    @Override
    public void onDataReceived(int scanType, Bundle data) {
    }

    @Override
    public void onStart() {
    }
}
