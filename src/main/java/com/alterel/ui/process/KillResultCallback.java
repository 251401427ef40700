/*
 * Receives a check result and posts KillSuccessRunnable or KillFailureRunnable to the controller's
 * handler, so the follow-up runs on that handler's thread. The message argument is ignored.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.CheckResultCallback;
import com.alterel.func.process.ProcessModel;

class KillResultCallback implements CheckResultCallback {
    final ProcessDialogController owner;
    final View view;
    final int position;
    final ProcessModel model;

    KillResultCallback(ProcessDialogController owner, View view, int position, ProcessModel model) {
        this.owner = owner;
        this.view = view;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onResult(boolean result, String message) {
        // With no handler, the result is dropped and neither runnable runs.
        if (this.owner.handler != null) {
            if (result) {
                this.owner.handler.post(new KillSuccessRunnable(this));
            } else {
                this.owner.handler.post(new KillFailureRunnable(this));
            }
        }
    }
}
