/*
 * Passes row callbacks from the process list on to the activity. When a process is selected, it
 * starts watching that package and hides the floating guides; when the watch ends,
 * GuideDismissCallback asks the handler to show the force-stop tips.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.app.WatchManager;

class ProcessListenerAdapter implements ProcessItemListener {
    final ProcessManagerActivity activity;

    ProcessListenerAdapter(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        this.activity.onRowClick(v, position);
    }

    @Override
    public void onModelAction(ProcessModel model, int action) {
        // The action value is passed to ignoreProcess as its second argument.
        this.activity.ignoreProcess(model, action);
    }

    @Override
    public void onModelSelected(ProcessModel model) {
        if(model != null) {
            // ProcessManagerActivity.class is passed with the package to startWatchWithListener,
            // along with the callback that fires when the watch finishes.
            WatchManager.getInstance().startWatchWithListener(model.getPackageName(), ProcessManagerActivity.class,
                    new GuideDismissCallback(this));
            // The guides are hidden right after the watch starts and only when the model is not
            // null.
            FloatGuideList.getInstance().hideAll();
        }
    }
}
