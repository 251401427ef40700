/*
 * Handles the three buttons of a root tip dialog for AutostartAuthHelper. Only confirm does
 * anything: it opens AutostartManagerActivity from the helper's activity with the values 7 and
 * 256.
 */
package com.ixvatra.security.main;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.ui.dialog.RootTipCallback;

// Autostart dialog click listener
class AutostartDialogListener implements RootTipCallback {
    final AutostartAuthHelper owner;

    AutostartDialogListener(AutostartAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        AutostartManagerActivity.start(this.owner.activity, 7, 256);
    }

    @Override
    public void onBack() {
    }
}
