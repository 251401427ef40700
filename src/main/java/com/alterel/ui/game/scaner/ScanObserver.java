/*
 * Callbacks ScanDispatcher delivers after filtering: state, data and start.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

public interface ScanObserver {
    void onStateChanged(int scanType, int curAction);

    void onDataReceived(int scanType, Bundle bundle);

    void onStart();
}
