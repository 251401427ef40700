/*
 * Row tap handler for the process list: it records the tapped row on the activity, then opens the
 * abnormal-app screen for system processes or a detail dialog for the rest.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.func.process.ProcessModel;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
    final ProcessManagerActivity activity;

    ProcessItemClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position and view are stored before the model lookup, so they are set even when the
        // row has no model.
        this.activity.pendingPosition = position;
        this.activity.pendingView = view;
        ProcessModel model = this.activity.adapter.getModel(position);
        if(model != null && model != null) {
            if(model.getSystem()) {
                this.activity.openAbnormalActivity(model);
                // The scan logger records operation 1 only on the system-process path.
                this.activity.scanLogger.setOp(1);
            }
            else {
                // The position is passed along so the dialog can act on the same row.
                this.activity.menuHelper.showProcessDetailDialog(view, model, position);
            }
        }
    }
}
