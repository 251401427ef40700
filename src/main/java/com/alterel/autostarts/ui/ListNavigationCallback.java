/*
 * Dialog actions whose only effect is on confirm: it opens AutostartListActivity for a result with
 * arguments 1 and 2.
 */
package com.alterel.autostarts.ui;

class ListNavigationCallback implements AutostartActions {

    final AutostartManagerActivity activity;

    ListNavigationCallback(AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AutostartListActivity.startForResult(activity, (short) 1, 2);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean isDismissable() {
        // Returning false leaves the back key to the dialog's default handling, as KeyListener
        // shows.
        return false;
    }

    @Override
    public void onRefresh() {
    }
}
