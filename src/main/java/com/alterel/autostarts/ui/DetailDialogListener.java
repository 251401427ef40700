/*
 * Callbacks for AutostartDetailDialog; onTipsClicked and onCancel come from its tips and cancel
 * listeners.
 */
package com.alterel.autostarts.ui;

public interface DetailDialogListener {
    void onPositive();

    void onTipsClicked();

    void onCancel();
}
