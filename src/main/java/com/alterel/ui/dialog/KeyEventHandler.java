/*
 * Lets callers claim a WindowBuilder dismissal; returning true skips onDismissRequested.
 */
package com.alterel.ui.dialog;

public interface KeyEventHandler {
    public boolean onKeyPressed(int reason);
}
