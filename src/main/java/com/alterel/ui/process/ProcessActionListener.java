/*
 * Confirm and cancel callbacks that the click handlers in this package call when one is supplied.
 */
package com.alterel.ui.process;

public interface ProcessActionListener {
    void onConfirm();

    void onCancel();
}
