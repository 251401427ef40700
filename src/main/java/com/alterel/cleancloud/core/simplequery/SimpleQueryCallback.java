/*
 * Listener for one query request: onStarted receives its id, onResult delivers batches with a
 * finished flag, and isCancelled is checked for cancellation.
 */
package com.alterel.cleancloud.core.simplequery;

import java.util.Collection;

public interface SimpleQueryCallback {
    boolean isCancelled();

    void onResult(int requestId, Collection results, boolean finished);

    void onStarted(int requestId);
}
