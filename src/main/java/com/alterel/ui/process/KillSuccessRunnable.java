/*
 * After a successful check, forwards the stored view and position to the process listener's
 * onItemClick. It skips the call when either the listener or the view is null.
 */
package com.alterel.ui.process;

class KillSuccessRunnable implements Runnable {
    final KillResultCallback parent;

    KillSuccessRunnable(KillResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.owner.processListener != null && this.parent.view != null) {
            this.parent.owner.processListener.onItemClick(this.parent.view, this.parent.position);
        }
    }
}
