/*
 * Callbacks a scanner raises on each action change and each bundle it publishes.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

public interface ScanStateListener {
    void onStateChanged(int scanType, int action);

    void onDataReceived(int scanType, Bundle bundle);
}
