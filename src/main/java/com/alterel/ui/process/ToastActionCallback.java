/*
 * Receives toast results: 1 after timeout, 2 for boost, 3 for ignore.
 */
package com.alterel.ui.process;

public interface ToastActionCallback {
    void onToastAction(int i);
}
