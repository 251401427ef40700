/*
 * Fans scanner events out to registered ScanObservers, filtered by currentState. With useHandler
 * set, events are posted through DispatchHandler and reach observers on its looper thread;
 * otherwise they are delivered on the calling thread. ScannerManager writes currentState and
 * useHandler and manages the observer list.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanDispatcher implements ScanStateListener {
    private Handler handler;
    /**
     * Set from each start command's state; only bit 0 affects filtering.
     */
    protected int currentState;
    protected List observers;
    private List pendingItems;
    protected AtomicInteger pendingFlags;
    protected boolean useHandler;

    boolean isDispatchable(final int currentState, final int curAction) {
        // Example: currentState 2 with action 1 is dropped because 2 & 1 is 0; action 2 passes in
        // any state, and currentState 3 passes everything.
        return (currentState & 0x1) == 0x1 || curAction == 2;
    }

    private void postMessage(int what, final int arg1, final Bundle data) {
        final Message message = this.handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.setData(data);
        message.sendToTarget();
    }

    final void notifyStateChanged(final int scanType, final int curAction) {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onStateChanged(scanType, curAction);
        }
    }

    void notifyDataChanged(final int scanType, final Bundle bundle) {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onDataReceived(scanType, bundle);
        }
    }

    final void notifyStart() {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onStart();
        }
    }

    public void dispatchStart() {
        if (this.useHandler) {
            // The start message carries no bundle, so Message.getData gives an empty one; the
            // handler reads cur_action as 0, which case 4 ignores.
            this.postMessage(4, 0, null);
            return;
        }
        this.notifyStart();
    }

    @Override
    public void onStateChanged(final int scanType, final int curAction) {
        if (this.isDispatchable(this.currentState, curAction)) {
            if (this.useHandler) {
                final Bundle bundle = new Bundle();
                bundle.putInt("cur_action", curAction);
                // The action is packed into a new bundle so the handler can check the filter
                // again.
                this.postMessage(1, scanType, bundle);
                return;
            }
            this.notifyStateChanged(scanType, curAction);
        }
    }

    @Override
    public void onDataReceived(final int scanType, final Bundle bundle) {
        final int curAction = bundle.getInt("cur_action");
        if (this.isDispatchable(this.currentState, curAction)) {
            if (this.useHandler) {
                this.postMessage(2, scanType, bundle);
                return;
            }
            this.notifyDataChanged(scanType, bundle);
        }
    }

    protected ScanDispatcher() {
        this.pendingFlags = new AtomicInteger(0);
        // Handler delivery is the default; ScannerManager.runSync switches it off only while it
        // runs.
        this.useHandler = true;
        this.handler = new DispatchHandler(this);
        this.observers = new ArrayList();
        this.pendingItems = new ArrayList();
    }
}
