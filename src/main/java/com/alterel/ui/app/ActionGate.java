/*
 * Template gate: checkAllowed defers to the overridable isAllowed, which permits by default.
 */
package com.alterel.ui.app;

public class ActionGate {

    public boolean checkAllowed() {
        return isAllowed();
    }

    protected boolean isAllowed() {
        return true;
    }
}
