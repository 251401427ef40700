/*
 * Callbacks for the confirm, deny and cancel outcomes of ConfirmDialog.
 */
package com.alterel.security.scan.ui.dialog;

public interface ConfirmDialogListener {
    void onConfirm();
    void onDeny();
    void onDismissCancel();
}
