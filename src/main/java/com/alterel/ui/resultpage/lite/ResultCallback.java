/*
 * Callback with one no-argument method, onDone, called to signal that some work has finished.
 */
package com.alterel.ui.resultpage.lite;

public interface ResultCallback {
    void onDone();
}
