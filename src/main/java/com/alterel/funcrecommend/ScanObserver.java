/*
 * Receives the controller's scan events as a phase code, two integer parameters and an optional
 * data object.
 */
package com.alterel.funcrecommend;

public interface ScanObserver
 {
    void onScanEvent(int phase, int param1, int param2, Object data);
 }
