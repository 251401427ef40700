/*
 * Receives a scan's result list and then its final state code.
 */
package com.alterel.ui.game;

import java.util.List;

public interface ScanCallback {
    void onItemsReady(List list);
    void onStateChanged(int state);
}
