/*
 * Relays autostart scan events to an optional delegate listener or, when none is given, to the
 * boost cleaner, while recording progress in the shared BoostStateHolder singleton. onProgress
 * stores the total as the remaining process count, each onItem decrements it, and onFinish stores
 * the success flag and the scan statistics. The state holder is written before the event is passed
 * on in every method, so it is current whether or not a delegate exists.
 */
package com.alterel.ui.boost;

import android.util.Log;

import com.alterel.autostarts.core.ScanEventListener;
import com.alterel.autostarts.core.ScanStatistics;

class AutostartCallbackWrapper implements ScanEventListener {
    final BoostCleaner engine;
    final ScanEventListener delegate;

    AutostartCallbackWrapper(BoostCleaner engine, ScanEventListener delegate) {
        this.engine = engine;
        this.delegate = delegate;
    }

    @Override
    public void onProgress(int total) {
        BoostStateHolder.getInstance().processCount = total;
        if(this.delegate != null) {
            this.delegate.onProgress(total);
        } else {
            this.engine.notifyItemStart(BoostScanEngine.SCAN_TYPE.AUTOSTART);
        }

        if(this.engine.debugEnabled) {
            Log.d("test", "--------doBoostAutostart-----onProcessStart--nCanOneKeyDisableCount:" + total);
        }

    }

    @Override
    public void onItem(String pkgName, boolean success) {
        // Example: onProgress(3) followed by two onItem calls leaves processCount at 1.
        BoostStateHolder.getInstance().processCount--;
        if(this.delegate != null) {
            this.delegate.onItem(pkgName, success);
        } else if(this.engine.callback != null) {
            this.engine.callback.onBoostEnd(BoostScanEngine.SCAN_TYPE.AUTOSTART);
        }

        if(this.engine.debugEnabled) {
            Log.d("test", "--------doBoostAutostart-----onProcessing--strPkgName:" + pkgName);
        }

    }

    @Override
    public void onFinish(boolean success, int total, ScanStatistics scanStatistics) {
        BoostStateHolder.getInstance().disabledFlag = success;
        BoostStateHolder.getInstance().autostartData = scanStatistics;
        if(this.delegate != null) {
            this.delegate.onFinish(success, total, scanStatistics);
        } else {
            this.engine.onItemFinished(BoostScanEngine.SCAN_TYPE.AUTOSTART);
        }

        if(this.engine.debugEnabled) {
            Log.d("test", "--------doBoostAutostart-----onProcessFinish--nDisabledCount:" + total);
        }

    }
}
