/*
 * Reports a bottom-button click event with fixed query parameters and then closes the process
 * manager screen.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.kinfoc.KInfocReporter;

class BottomButtonClickListener implements View.OnClickListener {
    final ProcessManagerActivity activity;

    BottomButtonClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The report is sent before finish so the event is logged even though the screen closes
        // right after.
        KInfocReporter.getInstance().report("cm_resultpage_bottombutton", "pageid=3&bottombutton=1");
        this.activity.finish();
    }
}
