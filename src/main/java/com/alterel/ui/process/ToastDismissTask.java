/*
 * Posted by CpuToastWindow.dismiss so the overlay view is removed on the background thread.
 */
package com.alterel.ui.process;

class ToastDismissTask implements Runnable {
    final CpuToastWindow toastWindow;

    ToastDismissTask(CpuToastWindow toastWindow) {
        this.toastWindow = toastWindow;
    }

    @Override
    public void run() {
        this.toastWindow.removeView();
    }
}
