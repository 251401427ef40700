/*
 * Receives scan lists; ScanCompleteListener always continues, ignores batches and disables all on
 * change.
 */
package com.alterel.autostarts.core;

import java.util.List;

/** Receives scan list updates. */
public interface ScanResultListener {
    void onItemsChanged(List recommended, List notRecommended);

    void onBatch(List batch, boolean complete);

    boolean shouldContinue(int recommendedCount, int notRecommendedCount);

}
