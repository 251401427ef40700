/*
 * Single no-argument callback that a title layout fires for its action.
 */
package com.alterel.ui.widget;

public interface OnTitleActionCallback {
    void onAction();
}
