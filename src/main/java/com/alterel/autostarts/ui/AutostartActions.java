/*
 * Dialog action callbacks, plus a check whether the dialog may be dismissed.
 */
package com.alterel.autostarts.ui;

interface AutostartActions {
    void onConfirm();

    void onRefresh();

    void onCancel();

    void onDismiss();

    boolean isDismissable();
}
