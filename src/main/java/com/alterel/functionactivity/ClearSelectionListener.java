/*
 * Dialog button listener that empties the activity's pending move records when a button is
 * pressed.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
    final AppSystemMoveActivity activity;

    ClearSelectionListener(AppSystemMoveActivity appSystemMoveActivity) {
        this.activity = appSystemMoveActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so any button bound to this listener clears the records.
        this.activity.moveRecords.clear();
    }
}
