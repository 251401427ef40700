/*
 * Runs on the controller's handler after a failed check and passes the parent callback's model to
 * handleProcessItem.
 */
package com.alterel.ui.process;

class KillFailureRunnable implements Runnable {
    final KillResultCallback parent;

    KillFailureRunnable(KillResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.handleProcessItem(this.parent.model);
    }
}
