/*
 * Runnable whose only action is to call hide on the CustomToast it was given.
 */
package com.alterel.common;

class ToastRunnable implements Runnable {
    final CustomToast toast;

    ToastRunnable(CustomToast t) {
        this.toast = t;
    }
    @Override
    public void run() {
        toast.hide();
    }
}
