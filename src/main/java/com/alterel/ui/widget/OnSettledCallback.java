/*
 * Single no-argument callback signalling that a motion has settled.
 */
package com.alterel.ui.widget;

public interface OnSettledCallback {
    void onSettled();
}
