/*
 * Receives a boolean outcome; AppCheckCallback calls it only with true, for malware.
 */
package com.alterel.ui.process;

public interface BooleanResultCallback {
    void onResult(boolean result);
}
