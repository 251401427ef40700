/*
 * Maps the three dialog outcomes onto the activity and tallies each one in its dialogReport: the
 * positive button toggles the item off or counts it as ignored, the tips link whitelists it, and
 * cancel counts it as ignored.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

/**
 * Dialog callback for toggling one autostart item; it captures the item and its group and child
 * position so the dialog buttons can act on it later.
 */
class AutostartToggleCallback implements DetailDialogListener {
    final AutostartManagerActivity activity;
    final boolean enable;
    final AutostartItem item;
    final int groupPosition;
    final int childPosition;
    final boolean refreshAfter;

    AutostartToggleCallback(final AutostartManagerActivity activity, final boolean enable, final AutostartItem item, final int groupPosition, final int childPosition, final boolean refreshAfter) {
        this.activity = activity;
        this.enable = enable;
        this.item = item;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void onPositive() {
        if (this.enable) {
            // The counts change and an off is tallied only if the activity accepts the toggle; a
            // refused toggle records nothing.
            if (this.activity.onItemToggle(this.item, false, this.groupPosition, this.childPosition, true)) {
                this.item.setSecondCount(1);
                this.item.setFirstCount(2);
                this.activity.dialogReport.incOffNums();
            }
        }
        else {
            // With enable false the positive button toggles nothing and is tallied as ignored.
            this.activity.dialogReport.incIgnoreNums();
        }
    }

    @Override
    public void onTipsClicked() {
        // With refreshAfter false the tips link does nothing.
        if (this.refreshAfter) {
            this.activity.addToWhiteList(this.item, this.groupPosition, this.childPosition, true);
            this.activity.dialogReport.incOthers();
        }
    }

    @Override
    public void onCancel() {
        this.activity.dialogReport.incIgnoreNums();
    }
}
