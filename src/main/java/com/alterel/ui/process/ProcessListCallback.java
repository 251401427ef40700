/*
 * Receives the list that ProcessScanCallback forwards once a scan reports extra value 1.
 */
package com.alterel.ui.process;

import java.util.List;

public interface ProcessListCallback {
    void onProcessListReady(List procModels);
}
