/*
 * Continuation run after the facade's quick pre-scan has been handled.
 */
package com.alterel.process.scan;

interface ScanCallback {
    void onComplete();
}
