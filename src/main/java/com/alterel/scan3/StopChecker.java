/*
 * Progress control that reports stop exactly when the scanner's cancel signal is cancelled; that
 * signal must be non-null.
 */
package com.alterel.scan3;

import com.alterel.util.IProgressCtrl;

class StopChecker implements IProgressCtrl {
    final ApkScanner owner;

    StopChecker(ApkScanner scanner) {
        owner = scanner;
    }

    public boolean isStop() {
        return owner.cancelSignal.isCancelled();
    }
}
