/*
 * Shows the manager's current window at run time, which may be newer than when it was posted.
 */
package com.alterel.ui.process;

class ToastShowTask implements Runnable {
    final CpuToastManager manager;

    ToastShowTask(CpuToastManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.toast != null) {
            this.manager.toast.show();
        }
    }
}
