package com.alterel.autostarts.core;

import java.util.List;

/** Receives scan list updates. */
public interface ScanResultListener {
    void onItemsChanged(List added, List removed);

    void onBatch(List batch, boolean complete);

    boolean shouldContinue(int afterCount, int batchSize);

}
