/*
 * Fires after the window's duration: reports action 1, then removes the view; dismiss cancels it
 * beforehand.
 */
package com.alterel.ui.process;

class ToastTimeoutTask implements Runnable {
    final CpuToastWindow toastWindow;

    ToastTimeoutTask(CpuToastWindow toastWindow) {
        this.toastWindow = toastWindow;
    }

    @Override
    public void run() {
        if (this.toastWindow.callback != null) {
            this.toastWindow.callback.onToastAction(1);
        }
        this.toastWindow.removeView();
    }
}
