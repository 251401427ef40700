/*
 * Progress hooks that LogCollector calls while gathering and zipping logs.
 */
package com.alterel.util;

public interface CollectCallback {
    void onStart();
    void onProgress(final int progress);
    void onFinish();
}
