/*
 * Callbacks for process list events; KillSuccessRunnable uses onItemClick with a row view and its
 * position.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.ProcessModel;

public interface ProcessItemListener {
    void onItemClick(View view, int position);

    void onModelSelected(ProcessModel model);

    void onModelAction(ProcessModel model, int position);
}
