/*
 * Base of every scanner: start and stop run a fixed sequence that reports the action, runs the
 * subclass hook, fills one reused Bundle and hands it to the listener. deliver passes a caller's
 * bundle through onResult. Subclasses add keys by overriding the fill methods after calling super.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

/**
 * 基础的scanner，所有的scanner都扩展自它
 */
public abstract class BaseScanner {
    
    //scanner的enabled
    protected boolean enabled = true;
    //对应的Type
    protected int scanType;
    //scanner对应的listener
    protected ScanStateListener listener = null;
    //传递的bundle
    private Bundle state = null;
    /**
     * 1 is the idle value: stop calls onStop only when a subclass has moved scanState away from 1.
     */
    protected int scanState = 1;
    
    BaseScanner() {
        state = new Bundle();
    }
    
    /**
     * Order: report action 1, run onStart while enabled, fill the state, overlay the caller's
     * bundle, let the subclass read the merged result, then hand it to the listener.
     */
    public final void start(final Bundle bundle) {
        if (this.listener != null) {
            this.listener.onStateChanged(this.scanType, 1);
        }
        if (this.enabled) {
            this.onStart();
        }
        // Cleared on every start, so onStart runs again only if the subclass's reset sets enabled
        // back to true.
        this.enabled = false;
        this.fillStartState(this.state);
        this.mergeState(bundle, this.state);
        this.onRestoreState(this.state);
        if (this.listener != null) {
            this.listener.onDataReceived(this.scanType, this.state);
        }
    }
    
    protected abstract void onStart();
    
    protected void onRestoreState(final Bundle bundle) {
    }
    
    private void mergeState(final Bundle source, final Bundle target) {
        if (source != null) {
            // putAll lets the caller's keys replace the scanner's own.
            target.putAll(source);
        }
    }
    
    public final void stop(final int n) {
        if (this.listener != null) {
            this.listener.onStateChanged(this.scanType, 2);
        }
        if (this.scanState != 1) {
            this.onStop();
        }
        this.fillStopState(this.state, n);
        if (this.listener != null) {
            this.listener.onDataReceived(this.scanType, this.state);
        }
    }
    
    public final void deliver(final int n, final Bundle bundle) {
        this.onResult(bundle);
        if (this.listener != null) {
            // base_from is written into the caller's bundle only after onResult has run.
            bundle.putInt("base_from", n);
            this.listener.onDataReceived(this.scanType, bundle);
        }
    }
    
    protected void onResult(final Bundle bundle) {
    }
    
    private void resetState(final Bundle bundle) {
        // Clearing drops every key from the previous start or stop, since the same Bundle is
        // reused for both.
        bundle.clear();
        bundle.putInt("base_state", this.scanState);
    }
    
    protected void fillStartState(final Bundle bundle) {
        this.resetState(bundle);
        bundle.putInt("cur_action", 1);
        bundle.putInt("base_from", 2);
    }
    
    protected void fillStopState(final Bundle bundle, final int n) {
        this.resetState(bundle);
        bundle.putInt("base_from", n);
        bundle.putInt("cur_action", 2);
    }
    
    protected abstract void onStop();
    
    public void reset() {
    }
    
    public void setListener(final ScanStateListener listener) {
        this.listener = listener;
    }
}
