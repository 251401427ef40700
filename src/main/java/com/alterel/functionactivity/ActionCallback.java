package com.alterel.functionactivity;

/**
 * Callback interface with a single action.
 */
public interface ActionCallback {
    void onAction();
}
