/*
 * Dialog callbacks around a paused session: confirm and cancel resume it, refresh aborts it and
 * closes the activity, and the dialog cannot be dismissed.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.data.PauseController;

/**
 * Dialog callbacks around a paused session: confirm or cancel resumes it, and refresh aborts it
 * and closes the activity.
 */
class BackOneKeyDialogCallback implements AutostartActions {

    final AutostartManagerActivity activity;
    final PauseController session;

    BackOneKeyDialogCallback(AutostartManagerActivity activity, PauseController session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onConfirm() {
        // A null session is tolerated on every path.
        if (session != null) {
            session.resume();
        }
    }

    @Override
    public void onRefresh() {
        if (session != null) {
            session.abort();
        }
        // Result extras are saved before finish so they are in place when the activity closes.
        activity.saveResultExtras();
        activity.finish();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
        if (session != null) {
            session.resume();
        }
    }

    @Override
    public boolean isDismissable() {
        return false;
    }
}
