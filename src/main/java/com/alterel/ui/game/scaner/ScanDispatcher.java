package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanDispatcher implements ScanStateListener {
    private Handler handler;
    protected int currentState;
    protected List observers;
    private List pendingItems;
    protected AtomicInteger pendingFlags;
    protected boolean useHandler;

    boolean isDispatchable(final int currentState, final int n) {
        return (currentState & 0x1) == 0x1 || n == 2;
    }

    private void postMessage(int what, final int arg1, final Bundle data) {
        final Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = what;
        obtainMessage.arg1 = arg1;
        obtainMessage.setData(data);
        obtainMessage.sendToTarget();
    }

    final void notifyStateChanged(final int n, final int n2) {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onStateChanged(n, n2);
        }
    }

    void notifyDataChanged(final int n, final Bundle bundle) {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onDataReceived(n, bundle);
        }
    }

    final void notifyStart() {
        for (final ScanObserver scanObserver : (List<ScanObserver>) this.observers) {
            scanObserver.onStart();
        }
    }

    public void dispatchStart() {
        if (this.useHandler) {
            this.postMessage(4, 0, null);
            return;
        }
        this.notifyStart();
    }

    @Override
    public void onStateChanged(final int n, final int n2) {
        if (this.isDispatchable(this.currentState, n2)) {
            if (this.useHandler) {
                final Bundle bundle = new Bundle();
                bundle.putInt("cur_action", n2);
                this.postMessage(1, n, bundle);
                return;
            }
            this.notifyStateChanged(n, n2);
        }
    }

    @Override
    public void onDataReceived(final int n, final Bundle bundle) {
        final int int1 = bundle.getInt("cur_action");
        if (this.isDispatchable(this.currentState, int1)) {
            if (this.useHandler) {
                this.postMessage(2, n, bundle);
                return;
            }
            this.notifyDataChanged(n, bundle);
        }
    }

    protected ScanDispatcher() {
        this.pendingFlags = new AtomicInteger(0);
        this.useHandler = true;
        this.handler = new DispatchHandler(this);
        this.observers = new ArrayList();
        this.pendingItems = new ArrayList();
    }
}
