/*
 * Long-press handler that offers to ignore a non-system process through an app dialog whose
 * confirm button triggers IgnoreConfirmListener.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.eventstrategy.DialogFactory;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;

class ProcessItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ProcessManagerActivity activity;

    ProcessItemLongClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean result = false;
        // Without the list view it returns false, leaving the long press unhandled.
        if(this.activity.processListView == null) {
            return result;
        }

        ProcessModel model = this.activity.adapter.getModel(position);
        // System processes and rows without a model get no dialog and return false.
        if(model != null && !model.getSystem()) {
            DialogFactory.buildAppDialog(this.activity, model.getLabel(), model.getPackageName(),
                    this.activity.getString(R.string.pm_longclick_ignore), new IgnoreConfirmListener(this, model, position));
            // Returning true marks the long press as handled, so Android does not also deliver a
            // normal click for it.
            result = true;
        }

        return result;
    }
}
